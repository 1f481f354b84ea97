// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPAccount;
import com.easemob.redpacketsdk.callback.BalanceCallback;

/** The change balance: "0.00" for the unpaid account. */
public class BalancePresenter {
    private final BalanceCallback callback;

    public BalancePresenter(Context context, BalanceCallback callback) {
        this.callback = callback;
    }

    public void getBalance() {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                callback.showBalance(RPAccount.formatAmount(RPAccount.getBalance()));
            }
        });
    }
}
