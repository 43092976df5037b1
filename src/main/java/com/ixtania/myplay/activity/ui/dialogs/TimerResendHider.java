/*
 * Runs on the UI thread once the countdown reaches zero, swapping the timer text for the tappable
 * resend link.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

class TimerResendHider implements Runnable {

    final CountdownTimerTask task;

    TimerResendHider(CountdownTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.dialog.timerText.setVisibility(View.GONE);
        this.task.dialog.resendText.setVisibility(View.VISIBLE);
    }
}
