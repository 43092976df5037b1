/*
 * Requests a new code for the email verification dialog and restarts its countdown, at most
 * AppConstants.OTP_RESEND_LIMIT times per dialog.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaLoginType;
import com.ixtania.myplay.activity.util.AppConstants;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

class ResendOtpClickListener implements View.OnClickListener {

    final EmailVerificationDialog dialog;

    ResendOtpClickListener(EmailVerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With a limit of 3, clicks made at counts 0, 1 and 2 send requests, and the fourth click
        // shows the resend-limit toast.
        if (dialog.resendCount < AppConstants.OTP_RESEND_LIMIT) {
            DataManager dataManager = DataManager.getInstance(dialog.getContext());
            Map<String, Object> params = new HashMap<>();
            params.put("email", dialog.email);
            params.put("uid", dataManager.getUserPrefs().getUserId());
            // The dialog is the listener, so its onStart shows the loader, and its generate_otp
            // success hides the loader and keeps the dialog open.
            DataManager.getInstance(dialog.getContext()).loginWithType(dialog, params, IxtaniaLoginType.generate_otp);

            // Reset before formatting so the text shows the full duration at once instead of
            // waiting for the first tick.
            dialog.resendCountdown = AppConstants.OTP_TIMER_SECONDS;
            dialog.timerText.setText(dialog.getContext().getString(R.string.dialog_text_timer_email_verification, dialog.formatCountdown()));
            dialog.timerText.setVisibility(View.VISIBLE);
            // Hiding the resend link until the new countdown ends blocks repeated taps in the
            // meantime.
            dialog.resendText.setVisibility(View.GONE);
            dialog.startCountdown();

            // Counted only after a request has been sent.
            dialog.resendCount++;
        } else {
            AppUtils.makeToast(dialog.getContext(), dialog.getContext().getString(R.string.dialog_error_resend_limit), Toast.LENGTH_SHORT).show();
        }
    }
}
