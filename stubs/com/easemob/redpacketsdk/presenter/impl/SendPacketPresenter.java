// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.redpacketsdk.RPAccount;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.SendPacketCallback;

/** Sends a packet, paid from the change or by an already confirmed card payment; refused unpaid. */
public class SendPacketPresenter {
    private final SendPacketCallback callback;

    public SendPacketPresenter(Context context, SendPacketCallback callback, int packetType) {
        this.callback = callback;
    }

    public void sendMoney(final RedPacketInfo redPacketInfo) {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                if (!RPAccount.isPaid()) {
                    callback.sendPacketError(RPAccount.UNPAID_CODE, RPAccount.UNPAID_MSG);
                    return;
                }
                // a card payment (tradeNo) is already paid; otherwise the change pays
                if (TextUtils.isEmpty(redPacketInfo.tradeNo)
                        && !RPAccount.spend(RPData.amount(redPacketInfo.moneyAmount))) {
                    callback.sendPacketError("balance", "零钱余额不足");
                    return;
                }
                callback.sendPacketToChat(RPData.newRef("rp"));
            }
        });
    }
}
