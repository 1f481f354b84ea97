/*
 * Reformats a server timestamp to month, day, hour and minute; null gives an empty string, and
 * text that does not parse comes back unchanged.
 */
package com.easemob.redpacketui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats a packet's date ("yyyy-MM-dd HH:mm:ss") for display.
 */
public class RPDateUtils {

    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            // Both formatters are made anew on each call, so no parser state is shared between
            // calls.
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
