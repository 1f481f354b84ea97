// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.callback;

/** Answers of VerifyPayPresenter (a card payment confirmed with its SMS code). */
public interface VerifyPayCallback {
    void verifyPaySuccess(String billRef);

    void verifyPayError(String code, String message);
}
