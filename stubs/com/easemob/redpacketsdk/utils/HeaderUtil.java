// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.utils;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** The request headers the wallet's web pages are loaded with. */
public class HeaderUtil {
    private static final HeaderUtil INSTANCE = new HeaderUtil();

    public static HeaderUtil getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getRequestHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-rp-platform", "android");
        headers.put("x-rp-os-version", String.valueOf(Build.VERSION.SDK_INT));
        headers.put("x-rp-sdk-version", "1.0");
        return headers;
    }
}
