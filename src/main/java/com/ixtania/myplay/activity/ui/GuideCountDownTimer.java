/*
 * Closes the app guide screen when the timer runs out: onFinish records that the guide was shown
 * and then finishes the AppGuideActivity, while intermediate ticks do nothing.
 */
package com.ixtania.myplay.activity.ui;

import android.os.CountDownTimer;

class GuideCountDownTimer extends CountDownTimer {
    final AppGuideActivity activity;

    GuideCountDownTimer(AppGuideActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        this.activity.markGuideShown();
        this.activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
