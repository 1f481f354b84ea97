// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.callback;

/** Answer of BindCardVerifyPresenter: the card is bound, set the pay password with this token. */
public interface CaptchaVerifyCallback {
    void toSetPayPwd(String payToken);

    void onError(String code, String message);
}
