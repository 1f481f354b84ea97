// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.redpacketsdk.RPAccount;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.CaptchaVerifyCallback;

import org.json.JSONObject;

/** Second step of binding a card: a 6-digit SMS code binds it for this process. */
public class BindCardVerifyPresenter {
    private final CaptchaVerifyCallback callback;

    public BindCardVerifyPresenter(Context context, CaptchaVerifyCallback callback) {
        this.callback = callback;
    }

    public void bindCardVerify(final BankInfo bankInfo) {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                if (!RPData.isSmsCode(bankInfo.smsCode)) {
                    callback.onError("sms_invalid", "验证码错误，请重新输入");
                    return;
                }
                String error = BindCardPresenter.check(bankInfo);
                if (error != null) {
                    callback.onError("param_invalid", error);
                    return;
                }
                JSONObject bin = RPData.cardBin(bankInfo.cardNo);
                BankInfo card = new BankInfo();
                card.cardNo = bankInfo.cardNo;
                card.realName = bankInfo.realName;
                card.IDNo = bankInfo.IDNo;
                card.phoneNo = bankInfo.phoneNo;
                card.bankName = !TextUtils.isEmpty(bankInfo.bankName) || bin == null ? bankInfo.bankName : bin.optString("bankName");
                card.cardSuffix = bankInfo.cardNo.substring(bankInfo.cardNo.length() - 4);
                RPAccount.bindCard(card, bin == null ? "" : bin.optString("bankNo"));
                callback.toSetPayPwd(RPData.newRef("token"));
            }
        });
    }
}
