// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.redpacketsdk.RPAccount;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.callback.CompleteCardCallBack;

/** Stores the province, city and branch of the bound card. */
public class CompleteCardPresenter {
    private final CompleteCardCallBack callback;

    public CompleteCardPresenter(Context context, CompleteCardCallBack callback) {
        this.callback = callback;
    }

    public void completeCardInfo(final WithdrawInfo withdrawInfo) {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                if (RPAccount.getCard() == null) {
                    callback.onError("no_card", "尚未绑定银行卡");
                    return;
                }
                if (TextUtils.isEmpty(withdrawInfo.province) || TextUtils.isEmpty(withdrawInfo.city)
                        || TextUtils.isEmpty(withdrawInfo.branchName) || TextUtils.isEmpty(withdrawInfo.branchCode)) {
                    callback.onError("param_invalid", "请选择开户行所在省份、城市和支行");
                    return;
                }
                WithdrawInfo details = new WithdrawInfo();
                details.province = withdrawInfo.province;
                details.city = withdrawInfo.city;
                details.branchName = withdrawInfo.branchName;
                details.branchCode = withdrawInfo.branchCode;
                RPAccount.completeCard(details);
                callback.finishAndRefresh();
            }
        });
    }
}
