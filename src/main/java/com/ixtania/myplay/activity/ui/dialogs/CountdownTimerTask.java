/*
 * Ticks the email verification countdown once per scheduled run on the Timer's background thread,
 * and hands view changes to the UI thread through timerText.post.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {

    final EmailVerificationDialog dialog;

    CountdownTimerTask(EmailVerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.resendCountdown--;
        this.dialog.timerText.post(new TimerTextUpdater(this));
        // Once the count reaches zero the task cancels itself, so it stops decrementing.
        if (this.dialog.resendCountdown <= 0) {
            dialog.timerText.post(new TimerResendHider(this));
            cancel();
        }
    }
}
