// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.PayInfo;

/** Answer of PayInfoPresenter. */
public interface PayInfoCallback {
    void onPayInfoSuccess(PayInfo payInfo);

    void onPayInfoError(String code, String msg);
}
