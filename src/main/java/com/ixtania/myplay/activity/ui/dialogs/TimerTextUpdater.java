/*
 * Refreshes the countdown text on the UI thread; it reads resendCountdown when it runs, not at the
 * moment the timer thread posted it.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import com.ixtania.music.songs.R;

class TimerTextUpdater implements Runnable {

    final CountdownTimerTask task;

    TimerTextUpdater(CountdownTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.dialog.timerText.setText(this.task.dialog.getContext().getString(R.string.dialog_text_timer_email_verification, this.task.dialog.formatCountdown()));
    }
}
