// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.callback;

/** Answer of BalancePresenter. */
public interface BalanceCallback {
    void showBalance(String balance);

    void onError(String code, String message);
}
