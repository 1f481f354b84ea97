// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPAccount;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.callback.CardInfoCallBack;

/** The card withdrawals go to: none until one is bound in this process. */
public class CardInfoPresenter {
    private final CardInfoCallBack callback;

    public CardInfoPresenter(Context context, CardInfoCallBack callback) {
        this.callback = callback;
    }

    public void getUserCardInfo() {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                WithdrawInfo card = RPAccount.getCardInfo();
                if (card == null) {
                    // 0: no card bound and no pay password set yet
                    callback.toBindBankCard(0);
                } else {
                    callback.toWithdrawMoney(card);
                }
            }
        });
    }
}
