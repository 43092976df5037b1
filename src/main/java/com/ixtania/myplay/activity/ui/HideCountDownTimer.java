package com.ixtania.myplay.activity.ui;

import android.os.CountDownTimer;

/**
 * Hides the player controls of the live-TV screen once they have been shown for the timer's
 * length without a tap (startHideTimer starts it, cancelHideTimer stops it).
 */
class HideCountDownTimer extends CountDownTimer {
    final LinearTvActivity activity;

    HideCountDownTimer(LinearTvActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        activity.updateControls(false);
    }
}
