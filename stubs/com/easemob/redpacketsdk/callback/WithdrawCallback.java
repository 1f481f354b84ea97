// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.callback;

/** Answers of WithdrawPresenter. */
public interface WithdrawCallback {
    void dismissAndRefresh();

    void onError(String code, String message);
}
