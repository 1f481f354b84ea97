// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.callback.CardBinCallback;

import org.json.JSONObject;

/** Looks up a card number's bank and length by its leading digits in the data file. */
public class CardBinPresenter {
    private final CardBinCallback callback;

    public CardBinPresenter(Context context, CardBinCallback callback) {
        this.callback = callback;
    }

    public void getCardBin(String cardNumber) {
        final String digits = cardNumber == null ? "" : cardNumber.replace(" ", "");
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                JSONObject bin = RPData.cardBin(digits);
                if (bin == null) {
                    callback.onCardBinError("card_bin_unknown", "暂不支持该银行卡，请核对卡号");
                } else {
                    callback.onCardBinSuccess(bin.optString("bankName"), bin.optInt("length"));
                }
            }
        });
    }
}
