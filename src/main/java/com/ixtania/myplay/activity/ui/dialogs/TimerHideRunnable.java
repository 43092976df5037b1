package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

/**
 * Hides the countdown timer of the OTP resend and shows the resend option.
 * 
 */
class TimerHideRunnable implements Runnable {

	final CountdownTimerTask2 dialog;

	TimerHideRunnable(CountdownTimerTask2 target) {
		dialog = target;
	}

	@Override
	public void run() {
		// Posted once the countdown reaches zero. It swaps the timer text for the resend text.
		dialog.dialog.timerText.setVisibility(View.GONE);
		dialog.dialog.resendText.setVisibility(View.VISIBLE);
	}

}
