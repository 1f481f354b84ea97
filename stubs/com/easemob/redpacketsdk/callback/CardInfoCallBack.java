// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.WithdrawInfo;

/** Answer of CardInfoPresenter: no card bound (0 = no pay password set yet), or the bound card. */
public interface CardInfoCallBack {
    void toBindBankCard(int type);

    void toWithdrawMoney(WithdrawInfo withdrawInfo);

    void onInfoError(String code, String message);
}
