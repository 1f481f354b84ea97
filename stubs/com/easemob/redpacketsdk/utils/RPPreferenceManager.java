// Stand-in for the red-packet payment SDK (a billing service), answering as an unpaid account.
package com.easemob.redpacketsdk.utils;

/** The wallet's stored preferences; the stand-in stores no custom packet background. */
public class RPPreferenceManager {
    private static final RPPreferenceManager INSTANCE = new RPPreferenceManager();

    public static RPPreferenceManager getInstance() {
        return INSTANCE;
    }

    /** The custom background of an opened packet, or "" for the layout's own. */
    public String getBgUrl() {
        return "";
    }
}
