package com.easemob.redpacketui.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * The 60-second countdown on a send-code button. Posting it on a Handler starts a fresh countdown,
 * which CaptchaCountDownTimer runs: it writes the button and the remaining time into the
 * fields below.
 */
public class CaptchaCountdownTask implements Runnable {

    final TextView button;
    final Context context;
    /** the button's text when no countdown runs */
    final String defaultText;
    /** 60000 when no countdown runs */
    long remainingMillis = 60000;
    private CaptchaCountDownTimer timer;

    public CaptchaCountdownTask(Context context, TextView button, String defaultText) {
        this.context = context;
        this.button = button;
        this.defaultText = defaultText;
    }

    @Override
    public void run() {
        stop();
        timer = new CaptchaCountDownTimer(this, 60000, 1000);
        timer.start();
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    /**
     * Ends the countdown and gives the button back its default text.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        remainingMillis = 60000;
        button.setClickable(true);
        button.setText(defaultText);
    }

    public void reset() {
        stop();
    }
}
