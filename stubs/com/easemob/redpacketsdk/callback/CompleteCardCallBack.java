// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.callback;

/** Answer of CompleteCardPresenter. */
public interface CompleteCardCallBack {
    void finishAndRefresh();

    void onError(String code, String message);
}
