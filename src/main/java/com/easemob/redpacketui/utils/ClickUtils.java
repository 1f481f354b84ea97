package com.easemob.redpacketui.utils;

import android.os.SystemClock;

/**
 * Drops a second tap that follows the last accepted one within half a second.
 */
public class ClickUtils {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long delta = time - lastClickTime;
        if (0 < delta && delta < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
