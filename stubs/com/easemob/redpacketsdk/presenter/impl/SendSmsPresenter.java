// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;

import java.util.HashMap;

/** Sends a new SMS code for the device check; answers the new bill reference ("billRef"). */
public class SendSmsPresenter {
    private final RPValueCallback<HashMap<String, String>> callback;

    public SendSmsPresenter(Context context, RPValueCallback<HashMap<String, String>> callback) {
        this.callback = callback;
    }

    public void sendSms() {
        RPData.answer(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> result = new HashMap<>();
                result.put("billRef", RPData.newRef("sms"));
                callback.onSuccess(result);
            }
        });
    }
}
