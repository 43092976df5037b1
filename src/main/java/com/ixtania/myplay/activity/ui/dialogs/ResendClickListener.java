package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaLoginType;
import com.ixtania.myplay.activity.util.AppConstants;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * It's a click listener class Which will use for resend the OTP on OTP screen.
 * Here we are checking the retry attempts after max attempts it will show the
 * error message.
 *
 */
class ResendClickListener implements View.OnClickListener {

	final EmailVerificationDialog2 dialog;

	ResendClickListener(EmailVerificationDialog2 target) {
		dialog = target;
	}

	@Override
	public void onClick(View v) {
		// Once attempts reaches OTP_RESEND_LIMIT, only the limit toast appears.
		if (dialog.attempts < AppConstants.OTP_RESEND_LIMIT) {
			DataManager.getInstance(dialog.getContext()).loginWithType(dialog, dialog.extraData, IxtaniaLoginType.generate_pin);
			// Restarting the countdown hides the resend option until the timer reaches zero.
			dialog.timerSeconds = AppConstants.OTP_TIMER_SECONDS;
			dialog.timerText.setText(dialog.getContext().getString(R.string.dialog_text_timer_email_verification,
					dialog.formatTimerSeconds()));
			dialog.timerText.setVisibility(View.VISIBLE);
			dialog.resendText.setVisibility(View.GONE);
			dialog.startCountdown();
			// Counted after the request is sent. Starting from 0 with a limit of 3, three resends
			// go through.
			dialog.attempts++;
		} else {
			AppUtils.makeToast(dialog.getContext(),
					dialog.getContext().getString(R.string.dialog_error_resend_limit), Toast.LENGTH_SHORT).show();
		}
	}

}
