/*
 * Handles the verify button of EmailVerificationDialog2. It checks the trimmed OTP text. Empty
 * input shows one error, fewer than 4 characters shows another, and a longer code is stored as
 * "pin" in the dialog's extraData and sent through DataManager.loginWithType with the dialog's
 * login type. The dialog receives the result.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * It's an implementation of {@link View.OnClickListener}.
 * It validates the entered code and submits it for login.
 *
 */
class VerifyCodeClickListener implements View.OnClickListener {

	final EmailVerificationDialog2 dialog;

	VerifyCodeClickListener(EmailVerificationDialog2 target) {
		dialog = target;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(dialog.otpView.getText().toString().trim())) {
			AppUtils.makeToast(dialog.getContext(),
					dialog.getContext().getString(R.string.dialog_error_empty_code), Toast.LENGTH_SHORT).show();
		} else if (dialog.otpView.getText().toString().trim().length() < 4) {
			AppUtils.makeToast(dialog.getContext(),
					dialog.getContext().getString(R.string.dialog_error_invalid_code), Toast.LENGTH_SHORT).show();
		} else {
			// The pin is written into the dialog's shared map, which ResendClickListener also
			// passes to loginWithType. A later resend request therefore still carries the last pin
			// entered.
			dialog.extraData.put("pin", dialog.otpView.getText().toString().trim());

			DataManager.getInstance(dialog.getContext()).loginWithType(dialog, dialog.extraData, dialog.loginType);
		}
	}

}
