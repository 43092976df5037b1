/*
 * Receives the finished code from the email verification dialog's OTP view; the code is sent for
 * validation only by ValidatePinClickListener on the register button.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import com.ixtania.myplay.activity.ui.widgets.otpview.OnOtpCompletionListener;

class OtpCompletionAdapter implements OnOtpCompletionListener {

    final EmailVerificationDialog dialog;

    OtpCompletionAdapter(EmailVerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onOtpCompleted(String otp) {
    }
}
