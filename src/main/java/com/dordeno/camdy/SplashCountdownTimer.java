/*
 * Countdown for the splash screen. Each tick refreshes the skip label with the seconds left. On
 * finish it shows 0, clears the activity's timer field, and replaces any pending message 4098 on
 * the activity handler with one sent immediately.
 */
package com.dordeno.camdy;

import android.os.CountDownTimer;

class SplashCountdownTimer extends CountDownTimer {

    final SplashActivity activity;

    SplashCountdownTimer(SplashActivity activity, long l, long l1) {
        super(l, l1);
        this.activity = activity;
    }

    /**
     * Example: with 2400 ms left the label shows (2400 + 500) / 1000 = 2.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // rounds the remaining time to the nearest second
        String text = activity.getResources().getString(R.string.camdy_str_splash_skip,
            Long.valueOf((millisUntilFinished + 500L) / 1000L));
        activity.skipText.setText(text);
    }

    @Override
    public void onFinish() {
        String text = activity.getResources().getString(R.string.camdy_str_splash_skip, 0);
        activity.skipText.setText(text);
        activity.timer = null;
        if (activity.handler != null) {
            activity.handler.removeMessages(4098);
            activity.handler.sendEmptyMessageDelayed(4098, 0L);
        }
    }
}
