// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.BankInfo;

/** Answer of ApplyPayPresenter: the payment was applied for and an SMS code sent (billRef set). */
public interface ApplyPayCallback {
    void applyPaySuccess(BankInfo bankInfo);

    void applyPayError(String code, String message);
}
