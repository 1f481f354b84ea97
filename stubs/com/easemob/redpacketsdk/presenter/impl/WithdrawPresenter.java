// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPAccount;
import com.easemob.redpacketsdk.callback.WithdrawCallback;

/** Withdraws change to the bound card; refused while the account is unpaid. */
public class WithdrawPresenter {
    private final WithdrawCallback callback;

    public WithdrawPresenter(Context context, WithdrawCallback callback) {
        this.callback = callback;
    }

    public void withdrawToAccount(String cardId, String payPwd, final String amount) {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                if (!RPAccount.isPaid()) {
                    callback.onError(RPAccount.UNPAID_CODE, RPAccount.UNPAID_MSG);
                } else if (RPAccount.getCard() == null) {
                    callback.onError("no_card", "尚未绑定银行卡");
                } else if (!RPAccount.spend(RPData.amount(amount))) {
                    callback.onError("balance", "零钱余额不足");
                } else {
                    callback.dismissAndRefresh();
                }
            }
        });
    }
}
