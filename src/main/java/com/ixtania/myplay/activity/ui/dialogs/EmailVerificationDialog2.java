/*
 * Shows a dialog where the user enters an emailed one-time code, with the target address in the
 * message, a countdown, links to edit the email or resend, and a verify button. setSignupData must
 * run before the dialog is first shown, because onCreate reads the address only once when it
 * builds the text. onCreate hands this dialog to helper listener objects and starts a one-second
 * Timer. The ResponseListener methods drive the progress popup and then either keep the dialog
 * open, pass the response to the VerificationListener, or dismiss it.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaLoginType;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaSignupField;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.ui.widgets.otpview.OtpView;
import com.ixtania.myplay.activity.util.AppConstants;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class EmailVerificationDialog2 extends Dialog implements ResponseListener {

    /**
     * Keeps the context in the public field used by showProgress and by the failure toast.
     */
    public EmailVerificationDialog2(Context context) {
        super(context);
        this.context = context;
    }

    private String email;
    private LanguageTextView editEmailText;

    /*
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A color value of 0 is fully transparent, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setContentView(R.layout.email_verification_dialog);


        setCanceledOnTouchOutside(true);
        setCancelable(true);

        LanguageTextView button = (LanguageTextView) findViewById(R.id.text_message);
        // email is formatted in as setSignupData left it; if it was never set, string formatting
        // prints "null".
        button.setText(getContext().getString(R.string.dialog_message_email_verification, email));

        timerSeconds = AppConstants.OTP_TIMER_SECONDS;

        timerText = (LanguageTextView) findViewById(R.id.text_timer);
        timerText.setText(getContext().getString(R.string.dialog_text_timer_email_verification, formatTimerSeconds()));

        editEmailText = (LanguageTextView) findViewById(R.id.text_edit_email);
        editEmailText.setPaintFlags(editEmailText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        editEmailText.setOnClickListener(new OtpDismissListener(this));

        resendText = (LanguageTextView) findViewById(R.id.text_resend);
        resendText.setPaintFlags(resendText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        otpView = (OtpView) findViewById(R.id.otp_view);
        otpView.setOtpCompletionListener(new OtpCompletedListener(this));
        otpView.setAnimationEnable(true);

        findViewById(R.id.button_register).setOnClickListener(new VerifyCodeClickListener(this));
        resendText.setOnClickListener(new ResendClickListener(this));

        startCountdown();
    }

    @Override
    public void onFailure(final int requestId, final ApiRequest.ErrorType errorType, final String message) {
        // Only request id 200451 is handled; a failure for any other id shows nothing and leaves
        // the progress popup as it is.
        if (requestId == 200451) {
            AppUtils.makeToast(context, getContext().getString(R.string.dialog_error_invalid_code),
                    Toast.LENGTH_LONG).show();
            hideProgress();
        }
    }

    @Override
    public void onStart(final int requestId) {
        // Runs for every request id, unlike onFailure and onSuccess.
        showProgress("");
    }

    @Override
    public void onSuccess(final int requestId, final Map<String, Object> responseObjects) {
        if (requestId == 200451) {
            IxtaniaLoginType loginType = (IxtaniaLoginType) responseObjects.get("response_key_object_login_type");
            // A generate_pin result keeps the dialog open: progress is hidden, the server's
            // message is toasted when non-empty, and the listener is not called.
            if (loginType == IxtaniaLoginType.generate_pin) {
                hideProgress();
                String message = (String) responseObjects.get("message");
                if (!TextUtils.isEmpty(message)) {
                    AppUtils.makeToast(getContext(), message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (this.listener != null) {
                this.listener.onSuccess(requestId, responseObjects);
            }
        }
        // Reached for other login types after the listener, and for every other request id without
        // it, so the dialog closes here.
        hideProgress();
        dismiss();
    }

    final String formatTimerSeconds() {
        // Plural only above 1: 30 gives "30 seconds", 1 gives "1 second", and 0 gives "0 second".
        if (timerSeconds > 1) return timerSeconds + " seconds";
        return timerSeconds + " second";
    }

    final void startCountdown() {
        CountdownTimerTask2 timerTask = new CountdownTimerTask2(this);
        timerSeconds = AppConstants.OTP_TIMER_SECONDS;
        // The first tick comes one second after scheduling and then every second, on the Timer's
        // own thread; each call creates a new Timer.
        new Timer().schedule(timerTask, 1000, 1000);
    }

    LanguageTextView timerText;
    LanguageTextView resendText;

    int timerSeconds;

    private List<IxtaniaSignupField> signupFields;

    OtpView otpView;

    Map<String, Object> extraData;

    IxtaniaLoginType loginType;

    /**
     * The address comes from the first field whose type equals "email", ignoring case. Every
     * field's type must be non-null, and in the fallback every name as well, or equalsIgnoreCase
     * throws. If neither loop matches, email keeps its previous value.
     */
    public void setSignupData(List<IxtaniaSignupField> fields, IxtaniaLoginType loginType, Map<String, Object> extraData) {
        signupFields = fields;
        this.extraData = extraData;
        this.loginType = loginType;

        boolean hasEmail = false;
        Iterator<IxtaniaSignupField> iterator = signupFields.iterator();

        while (iterator.hasNext()) {
            IxtaniaSignupField field = iterator.next();
            String type = field.getType();
            if (type.equalsIgnoreCase("email")) {
                email = field.getValue();
                hasEmail = true;
                break;
            }
        }

        // Fall back to the username when no email field is present.
        if (!hasEmail) {
            iterator = signupFields.iterator();

            while (iterator.hasNext()) {
                IxtaniaSignupField field = iterator.next();
                if (field.getName().equalsIgnoreCase("username")) {
                    email = field.getValue();
                    break;
                }
            }
        }

    }

    public Context context;
    private LoadingPopup progressDialog;
    public void showProgress(String message) {
        try {
            if (context != null) {
                // Keeps at most one popup, so a second call while one exists builds nothing; a
                // null context skips it.
                if (progressDialog == null) {
                    progressDialog = new LoadingPopup(context);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Cleared so the next showProgress builds a fresh popup; with no popup this does
                // nothing.
                progressDialog = null;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    int attempts = 0;


    private VerificationListener listener;
    /**
     * Receives the success response of request 200451 unless its login type is generate_pin; the
     * dialog dismisses itself right after.
     */
    public interface VerificationListener {
        void onSuccess(final int requestId, final Map<String, Object> responseObjects);
    }

    public void setListener(VerificationListener listener) {
        this.listener = listener;
    }
}
