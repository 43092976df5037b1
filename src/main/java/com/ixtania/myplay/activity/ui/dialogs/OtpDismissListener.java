package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

/**
 * It's a dismiss listener class.
 * Which will use for dismiss dialog on OTP Screen.
 *
 */
class OtpDismissListener implements View.OnClickListener {

	final EmailVerificationDialog2 dialog;

	OtpDismissListener(EmailVerificationDialog2 target) {
		dialog = target;
	}

	@Override
	public void onClick(View v) {
		// Closes the OTP dialog without submitting a code.
		dialog.dismiss();
	}

}
