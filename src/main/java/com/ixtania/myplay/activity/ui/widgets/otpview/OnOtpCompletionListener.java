package com.ixtania.myplay.activity.ui.widgets.otpview;

/**
 * Told when the last digit of a code has been entered in an OtpView.
 */
public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
