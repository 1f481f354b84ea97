// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPAccount;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.callback.ApplyPayCallback;

/**
 * Applies for a card payment of an amount (an SMS code is then sent to the card's phone); refused
 * while the account is unpaid.
 */
public class ApplyPayPresenter {
    private final ApplyPayCallback callback;

    public ApplyPayPresenter(Context context, ApplyPayCallback callback) {
        this.callback = callback;
    }

    /** Pays with a card entered just now. */
    public void applyPay(final BankInfo bankInfo, String amount) {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                if (!RPAccount.isPaid()) {
                    callback.applyPayError(RPAccount.UNPAID_CODE, RPAccount.UNPAID_MSG);
                    return;
                }
                bankInfo.billRef = RPData.newRef("pay");
                callback.applyPaySuccess(bankInfo);
            }
        });
    }

    /** Pays with the bound card of the pay info; the new bill reference goes into it. */
    public void applyPay(final PayInfo payInfo, String amount) {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                if (!RPAccount.isPaid()) {
                    callback.applyPayError(RPAccount.UNPAID_CODE, RPAccount.UNPAID_MSG);
                    return;
                }
                payInfo.billRef = RPData.newRef("pay");
                BankInfo bankInfo = new BankInfo();
                bankInfo.billRef = payInfo.billRef;
                bankInfo.cardNo = payInfo.cardNo;
                bankInfo.bankName = payInfo.bankName;
                bankInfo.cardSuffix = payInfo.cardSuffix;
                bankInfo.phoneNo = payInfo.phoneNo;
                callback.applyPaySuccess(bankInfo);
            }
        });
    }
}
