package com.ixtania.myplay.activity.ui.dialogs;

import com.ixtania.music.songs.R;

/**
 * Runnable which updates the countdown text of the OTP resend timer.
 * 
 */
class TimerTextRunnable implements Runnable {

	final CountdownTimerTask2 dialog;

	TimerTextRunnable(CountdownTimerTask2 target) {
		dialog = target;
	}

	@Override
	public void run() {
		// Posted through the view so the text changes on the UI thread, not the timer's thread.
		dialog.dialog.timerText.setText(dialog.dialog.getContext().getString(R.string.dialog_text_timer_email_verification, dialog.dialog.formatTimerSeconds()));
	}

}
