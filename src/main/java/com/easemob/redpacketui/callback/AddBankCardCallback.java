package com.easemob.redpacketui.callback;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

/**
 * A card was bound during payment; payInfo now pays with it.
 */
public interface AddBankCardCallback {
    void onBankCardAdded(RedPacketInfo redPacketInfo, PayInfo payInfo);
}
