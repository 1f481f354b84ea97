// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;

/** Checks the SMS code of the device check: a 6-digit code is accepted. */
public class VerifySmsPresenter {
    private final RPValueCallback<String> callback;

    public VerifySmsPresenter(Context context, RPValueCallback<String> callback) {
        this.callback = callback;
    }

    public void verifySmsCode(final String code, String billRef) {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                if (RPData.isSmsCode(code)) {
                    callback.onSuccess("验证成功");
                } else {
                    callback.onError("sms_invalid", "验证码错误，请重新输入");
                }
            }
        });
    }
}
