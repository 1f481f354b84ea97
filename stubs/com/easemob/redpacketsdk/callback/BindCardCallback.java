// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.callback;

/** Answer of BindCardPresenter: request 1001 goes on to the SMS step, 1002 (a resend) restarts the countdown. */
public interface BindCardCallback {
    void toPhoneCaptcha(String billRef);

    void startCountdown(String billRef);

    void onError(String code, String message);
}
