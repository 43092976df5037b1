/*
 * Hands the user's message to a mail app as a mailto SENDTO intent whose body adds the app name,
 * version, Android release, manufacturer and model. The screen thanks the user and closes only
 * when some app can take the intent; otherwise it stays open with the text kept.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * The feedback form: the user's message goes to the app's feedback address by e-mail, with the
 * app version and device named, through the user's mail app.
 */
public class FeedbackActivity extends SecondaryActivity {

    EditText feedbackInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initToolbar();
        setToolbarTitle(getString(R.string.feedback_title));
        feedbackInput = (EditText) findViewById(R.id.feedback_input);
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    void sendFeedback() {
        String message = feedbackInput.getText().toString().trim();
        // A blank or whitespace-only message only shows a hint; no intent is built.
        if (TextUtils.isEmpty(message)) {
            AppUtils.showMessage(this, getString(R.string.feedback_empty));
            return;
        }
        // If the package lookup fails the version stays empty, so the body reads like "AppName ,
        // Android ...".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        // SENDTO with a mailto URI is handled only by apps that accept mailto links.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title));
        mail.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + getString(R.string.app_name) + " " + version
                + ", Android " + Build.VERSION.RELEASE + ", " + Build.MANUFACTURER + " " + Build.MODEL);
        // Starting the intent with no app to resolve it would throw, so the screen checks first.
        if (mail.resolveActivity(getPackageManager()) != null) {
            startActivity(mail);
            // The thanks shows once the mail app is opened, not after a mail is actually sent.
            AppUtils.showMessage(this, getString(R.string.txt_prompt_thank_you_message));
            finish();
        } else {
            AppUtils.showMessage(this, getString(R.string.feedback_no_mail_app));
        }
    }
}
