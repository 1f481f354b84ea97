// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.BindCardCallback;

import org.json.JSONObject;

/**
 * First step of binding a card: checks the card holder's details and sends an SMS code to the
 * phone. Request 1001 is the first send, 1002 a resend.
 */
public class BindCardPresenter {
    private final int reqCode;
    private final BindCardCallback callback;

    public BindCardPresenter(Context context, int reqCode, BindCardCallback callback) {
        this.reqCode = reqCode;
        this.callback = callback;
    }

    public void bindBankCard(final BankInfo bankInfo) {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                String error = check(bankInfo);
                if (error != null) {
                    callback.onError("param_invalid", error);
                } else if (reqCode == 1002) {
                    callback.startCountdown(RPData.newRef("bind"));
                } else {
                    callback.toPhoneCaptcha(RPData.newRef("bind"));
                }
            }
        });
    }

    /** The message for the first wrong field, or null. */
    static String check(BankInfo info) {
        String cardNo = info.cardNo == null ? "" : info.cardNo;
        JSONObject bin = RPData.cardBin(cardNo);
        if (!cardNo.matches("\\d{16,19}") || bin != null && cardNo.length() != bin.optInt("length")) {
            return "银行卡号有误，请核对后重新输入";
        }
        if (TextUtils.isEmpty(info.realName)) {
            return "请输入持卡人姓名";
        }
        if (info.IDNo == null || !info.IDNo.matches("\\d{15}|\\d{17}[0-9Xx]")) {
            return "身份证号码有误，请核对后重新输入";
        }
        if (info.phoneNo == null || !info.phoneNo.matches("1\\d{10}")) {
            return "手机号码有误，请核对后重新输入";
        }
        return null;
    }
}
