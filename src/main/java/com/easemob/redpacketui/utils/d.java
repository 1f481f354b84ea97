package com.easemob.redpacketui.utils;

import android.os.CountDownTimer;

import com.easemob.redpacketui.R;

/**
 * Counts down on the owner's button; while more than one whole second remains the button is
 * disabled and shows the retry text, and on finish it is re-enabled and the remaining time resets
 * to 60000 ms.
 */
class d extends CountDownTimer {
    final CaptchaCountdownTask a;

    d(CaptchaCountdownTask owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.a = owner;
    }

    @Override
    public void onFinish() {
        this.a.b.setClickable(true);
        this.a.b.setText(this.a.d);
        this.a.e = 60000;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.a.e = millisUntilFinished;
        // Shows one second less than the whole seconds left, e.g. 59400 ms gives 59 - 1 = 58; at
        // 1999 ms or less the value is 0, so the button is restored early.
        int i = (int) ((millisUntilFinished / 1000) - 1);
        if (i > 0) {
            this.a.b.setClickable(false);
            this.a.b.setText(String.format(this.a.c.getString(R.string.retry_str), new Object[]{Integer.valueOf(i)}));
            return;
        }
        this.a.b.setClickable(true);
        this.a.b.setText(this.a.d);
        this.a.e = 60000;
    }
}
