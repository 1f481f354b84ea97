/*
 * Runs the countdown for a captcha button owned by a CaptchaCountdownTask: each tick stores the
 * time left in the task and shows a retry label with a seconds count. Finishing restores the
 * button's default text and clickability and resets the stored time to 60000 ms.
 */
package com.easemob.redpacketui.utils;

import android.os.CountDownTimer;

import com.easemob.redpacketui.R;

class CaptchaCountDownTimer extends CountDownTimer {
    final CaptchaCountdownTask task;

    CaptchaCountDownTimer(CaptchaCountdownTask owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.task = owner;
    }

    @Override
    public void onFinish() {
        task.button.setClickable(true);
        task.button.setText(task.defaultText);
        task.remainingMillis = 60000;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        task.remainingMillis = millisUntilFinished;
        // Whole seconds left minus one, so 59500 ms shows 58; below 2000 ms the result is 0 or
        // less and the button is restored one tick before onFinish.
        int i = (int) ((millisUntilFinished / 1000) - 1);
        if (i > 0) {
            task.button.setClickable(false);
            task.button.setText(String.format(task.context.getString(R.string.retry_str), i));
            return;
        }
        task.button.setClickable(true);
        task.button.setText(task.defaultText);
        task.remainingMillis = 60000;
    }
}
