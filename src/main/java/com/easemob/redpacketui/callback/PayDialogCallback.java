package com.easemob.redpacketui.callback;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

/**
 * What the pay password dialog tells the fragment that opened it.
 */
public interface PayDialogCallback {
    void onChangePayType(RedPacketInfo redPacketInfo, PayInfo payInfo);

    void onPaySuccess(RedPacketInfo redPacketInfo);
}
