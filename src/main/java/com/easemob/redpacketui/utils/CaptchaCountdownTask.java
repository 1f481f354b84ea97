package com.easemob.redpacketui.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * The 60-second countdown on a send-code button. Posting it on a Handler starts a fresh countdown,
 * which class d (a CountDownTimer) runs: d writes the button and the remaining time into the
 * short-named fields below.
 */
public class CaptchaCountdownTask implements Runnable {

    /** the button */
    final TextView b;
    final Context c;
    /** the button's text when no countdown runs */
    final String d;
    /** remaining ms; 60000 when no countdown runs */
    long e = 60000;
    private d timer;

    public CaptchaCountdownTask(Context context, TextView button, String defaultText) {
        this.c = context;
        this.b = button;
        this.d = defaultText;
    }

    @Override
    public void run() {
        stop();
        timer = new d(this, 60000, 1000);
        timer.start();
    }

    public long getRemainingMillis() {
        return e;
    }

    /**
     * Ends the countdown and gives the button back its default text.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        e = 60000;
        b.setClickable(true);
        b.setText(d);
    }

    public void reset() {
        stop();
    }
}
