package com.ixtania.myplay.activity.ui.dialogs;

import com.ixtania.myplay.activity.ui.widgets.otpview.OnOtpCompletionListener;

/**
 * Completion listener of the OTP view; a completed OTP needs no action here.
 */
class OtpCompletedListener implements OnOtpCompletionListener {

	final EmailVerificationDialog2 dialog;

	OtpCompletedListener(EmailVerificationDialog2 target) {
		dialog = target;
	}

	/**
	 * Filling every digit submits nothing. Verification waits for the verify button.
	 */
	@Override
	public void onOtpCompleted(String otp) {
	}

}
