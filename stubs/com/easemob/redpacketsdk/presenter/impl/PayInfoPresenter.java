// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPAccount;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.PayInfoCallback;

/** How a packet can be paid; the unpaid account cannot pay at all. */
public class PayInfoPresenter {
    private final PayInfoCallback callback;

    public PayInfoPresenter(Context context, PayInfoCallback callback) {
        this.callback = callback;
    }

    public void getPayInfo(final RedPacketInfo redPacketInfo) {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                if (!RPAccount.isPaid()) {
                    callback.onPayInfoError(RPAccount.UNPAID_CODE, RPAccount.UNPAID_MSG);
                    return;
                }
                PayInfo payInfo = new PayInfo();
                payInfo.balance = RPAccount.getBalance();
                payInfo.isChangeAvailable = payInfo.balance >= RPData.amount(redPacketInfo.moneyAmount);
                BankInfo card = RPAccount.getCard();
                payInfo.isBindCard = card != null;
                if (card != null) {
                    payInfo.bankName = card.bankName;
                    payInfo.cardSuffix = card.cardSuffix;
                    payInfo.cardNo = card.cardNo;
                    payInfo.IDNo = card.IDNo;
                    payInfo.realName = card.realName;
                    // masked, as the service sends it; the pay dialog then asks for an SMS code
                    payInfo.phoneNo = card.phoneNo.substring(0, 3) + "****" + card.phoneNo.substring(7);
                }
                payInfo.payType = payInfo.isChangeAvailable ? 0 : payInfo.isBindCard ? 1 : 2;
                payInfo.singleRemain = "2000.00";
                payInfo.jdRemain = "5000.00";
                callback.onPayInfoSuccess(payInfo);
            }
        });
    }
}
