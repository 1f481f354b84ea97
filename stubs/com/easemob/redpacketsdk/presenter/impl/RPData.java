// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.presenter.impl;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The stand-in's data file (card bins, province/city/branch lists, records) and its answer thread. */
final class RPData {
    private static JSONObject data;

    private RPData() {
    }

    /** Answers come later on the main thread, as a network SDK's would. */
    static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static synchronized JSONArray array(String name) {
        if (data == null) {
            try (InputStream in = RPData.class.getResourceAsStream("/com/easemob/redpacketsdk/rp_data.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                data = new JSONObject(out.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("rp_data.json unreadable", e);
            }
        }
        return data.optJSONArray(name);
    }

    /** The card-bin entry (bankName, bankNo, length) with the longest prefix of the number, or null. */
    static JSONObject cardBin(String cardNo) {
        JSONArray bins = array("cardBins");
        JSONObject found = null;
        for (int i = 0; i < bins.length(); i++) {
            JSONObject bin = bins.optJSONObject(i);
            String prefix = bin.optString("prefix");
            if (cardNo.startsWith(prefix)
                    && (found == null || prefix.length() > found.optString("prefix").length())) {
                found = bin;
            }
        }
        return found;
    }

    static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optJSONObject(i).optString(key).equals(value)) {
                return list.optJSONObject(i);
            }
        }
        return null;
    }

    static boolean isSmsCode(String code) {
        return code != null && code.matches("\\d{6}");
    }

    /** The amount in a String, 0 when there is none. */
    static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static String newRef(String kind) {
        return kind + System.currentTimeMillis();
    }
}
