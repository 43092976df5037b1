package com.ixtania.myplay.activity.ui.dialogs;

import java.util.TimerTask;

/**
 * It's an {@link TimerTask} class which will use for countdown of the OTP
 * resend timer.
 *
 */
class CountdownTimerTask2 extends TimerTask {

	final EmailVerificationDialog2 dialog;

	CountdownTimerTask2(EmailVerificationDialog2 target) {
		super();
		dialog = target;
	}

	@Override
	public void run() {
		// Runs on the Timer thread, so view changes are posted to the UI thread.
		dialog.timerSeconds--;
		dialog.timerText.post(new TimerTextRunnable(this));

		if (dialog.timerSeconds <= 0) {
			dialog.timerText.post(new TimerHideRunnable(this));
			// Cancels only this task. At zero or below it never ticks again.
			cancel();
		}
	}

}
