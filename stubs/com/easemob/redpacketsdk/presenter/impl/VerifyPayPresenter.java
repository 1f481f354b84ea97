// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.redpacketsdk.RPAccount;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.callback.VerifyPayCallback;

/** Confirms a card payment with its SMS code; refused while the account is unpaid. */
public class VerifyPayPresenter {
    private final VerifyPayCallback callback;

    public VerifyPayPresenter(Context context, VerifyPayCallback callback) {
        this.callback = callback;
    }

    public void verifyPay(final PayInfo payInfo, String amount) {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                if (!RPAccount.isPaid()) {
                    callback.verifyPayError(RPAccount.UNPAID_CODE, RPAccount.UNPAID_MSG);
                } else if (!RPData.isSmsCode(payInfo.smsCode)) {
                    // 1005: a wrong SMS code, which the pay dialog shows in place
                    callback.verifyPayError("1005", "验证码错误，请重新输入");
                } else {
                    callback.verifyPaySuccess(TextUtils.isEmpty(payInfo.billRef) ? RPData.newRef("pay") : payInfo.billRef);
                }
            }
        });
    }
}
