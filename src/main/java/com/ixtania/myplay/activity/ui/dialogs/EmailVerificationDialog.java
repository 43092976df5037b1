/*
 * Collects a one-time code sent to an email address, checks it through DataManager, and shows a
 * countdown before a new code can be requested. onCreate builds the views and wires helper
 * listeners that read and write this dialog's package-private fields: ValidatePinClickListener
 * submits the code, ResendOtpClickListener requests a new one, and CountdownTimerTask with its
 * posted runnables drives timerText and resendText. Request progress comes back through the
 * ResponseListener methods, which handle request code 200451. setEmail must be called before the
 * dialog is first shown, because onCreate formats the message with it.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaLoginType;
import com.ixtania.myplay.activity.ui.widgets.LanguageButton;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.ui.widgets.otpview.OtpView;
import com.ixtania.myplay.activity.util.AppConstants;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;

import java.util.Map;
import java.util.Timer;

public class EmailVerificationDialog extends Dialog implements ResponseListener {

    public Context context;
    String email;
    OtpView otpView;
    LanguageTextView timerText, resendText;
    /**
     * Seconds left before resending is offered; written by the timer thread and by the resend
     * handler, and read when the timer text is formatted.
     */
    int resendCountdown;
    /**
     * Number of resends made during this dialog's lifetime, compared against
     * AppConstants.OTP_RESEND_LIMIT.
     */
    int resendCount = 0;
    private LanguageTextView editEmailText;
    private LoadingPopup loader;
    private EmailVerificationCallback callback;

    public EmailVerificationDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.email_verification_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        LanguageTextView textMessage = (LanguageTextView) findViewById(R.id.text_message);
        textMessage.setText(getContext().getString(R.string.dialog_message_email_verification, email));

        // Set here so the first text shows the full duration; startCountdown sets the same value
        // again before scheduling.
        resendCountdown = AppConstants.OTP_TIMER_SECONDS;
        timerText = (LanguageTextView) findViewById(R.id.text_timer);
        timerText.setText(getContext().getString(R.string.dialog_text_timer_email_verification, formatCountdown()));

        editEmailText = (LanguageTextView) findViewById(R.id.text_edit_email);
        // OR-ing keeps the existing paint flags and only adds the underline.
        editEmailText.setPaintFlags(editEmailText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        editEmailText.setOnClickListener(new DismissClickListener(this));

        resendText = (LanguageTextView) findViewById(R.id.text_resend);
        resendText.setPaintFlags(resendText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        otpView = (OtpView) findViewById(R.id.otp_view);
        otpView.setOtpCompletionListener(new OtpCompletionAdapter(this));
        otpView.setAnimationEnable(true);

        ((LanguageButton) findViewById(R.id.button_register)).setText(R.string.redeem_email_verification_button);
        findViewById(R.id.button_register).setOnClickListener(new ValidatePinClickListener(this));

        resendText.setOnClickListener(new ResendOtpClickListener(this));


        // Runs last so the timer fires only after timerText and resendText exist, because the
        // task's posted runnables dereference them.
        startCountdown();
    }

    @Override
    public void onFailure(int weyt, ApiRequest.ErrorType errorType, String message) {
        // Only code 200451 is handled; a failure with any other code leaves the loader showing.
        switch (weyt) {
            // Request code of the OTP login requests.
            case 200451:
                AppUtils.makeToast(context, getContext().getString(R.string.dialog_error_invalid_code), Toast.LENGTH_LONG).show();
                hideLoader();
                break;
        }
    }

    @Override
    public void onStart(int weyt) {
        // Every request start shows the loader; showLoader reuses an existing popup, so
        // overlapping starts create only one.
        showLoader("");
    }

    @Override
    public void onSuccess(int weyt, Map<String, Object> data) {
        switch (weyt) {
            case 200451:
                IxtaniaLoginType ixtaniaLoginType = (IxtaniaLoginType) data.get("response_key_object_login_type");
                // A fresh code was sent, so the dialog stays open and return skips the
                // hide-and-dismiss at the end.
                if (ixtaniaLoginType == IxtaniaLoginType.generate_otp) {
                    hideLoader();
                    String msg = (String) data.get("message");
                    if (!TextUtils.isEmpty(msg)) {
                        AppUtils.makeToast(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                    return;
                } else if (ixtaniaLoginType == IxtaniaLoginType.validate_pin) {
                    String status = (String) data.get("response_key_object_login_code");
                    // Only the exact string "200" counts as an accepted PIN; isEmpty guards
                    // against null before equals runs.
                    if (!TextUtils.isEmpty(status) && status.equals("200")) {
                        if (callback != null)
                            callback.onSuccess(weyt, data);
                    } else {
                        hideLoader();
                        String msg = (String) data.get("message");
                        if (!TextUtils.isEmpty(msg)) {
                            AppUtils.makeToast(getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Every path except generate_otp reaches here, so accepted PINs, rejected PINs and
                // any other login type all end with the loader hidden and the dialog dismissed.
                break;
        }
        hideLoader();
        dismiss();
    }

    /**
     * Picks the singular form whenever the count is 1 or less: 30 gives "30 seconds", 1 gives "1
     * second", 0 gives "0 second".
     */
    final String formatCountdown() {
        return this.resendCountdown > 1 ? this.resendCountdown + " seconds" : this.resendCountdown + " second";
    }

    final void startCountdown() {
        CountdownTimerTask task = new CountdownTimerTask(this);
        this.resendCountdown = AppConstants.OTP_TIMER_SECONDS;
        // Each call creates a new Timer; the first tick comes one second after scheduling and then
        // one per second, each decrementing resendCountdown once.
        new Timer().schedule(task, 1000L, 1000L);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void hideLoader() {
        try {
            // Nulling after dismiss lets the next showLoader build a new popup; exceptions from
            // dismiss are logged, not rethrown.
            if (loader != null) {
                loader.dismiss();
                loader = null;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void showLoader(String message) {
        try {
            if (context == null) {
                return;
            }
            // LoadingPopup shows itself in its constructor, so creating it is what makes it
            // visible.
            if (loader == null) {
                loader = new LoadingPopup(context);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void setCallback(EmailVerificationCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the validate_pin response data only when its login code is "200"; onSuccess
     * dismisses the dialog right after calling it.
     */
    public interface EmailVerificationCallback {
        void onSuccess(int weyt, Map<String, Object> data);
    }

}
