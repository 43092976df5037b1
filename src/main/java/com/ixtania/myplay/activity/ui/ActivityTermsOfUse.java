/*
 * Shows the terms step before first use. One sentence links to the terms of use and the privacy
 * policy, and each link opens WebviewNativeActivity with a url and a title_menu extra. The accept
 * button follows the check box through TermsCheckedListener, and a press goes to
 * AcceptTermsClickListener. onTermsAccepted ends the screen with RESULT_OK.
 */
package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;

/**
 * The terms step before first use: the terms of use and the privacy policy open as pages, and
 * the accept button works only while the box is ticked. Accepting is saved, and the screen then
 * closes with RESULT_OK so its opener goes on.
 */
public class ActivityTermsOfUse extends AppCompatActivity {

    /**
     * Set in onCreate before any listener exists, so later code can read it.
     */
    AppPreferences appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        appConfig = AppPreferences.getInstance(this);

        // Both intents are built up front and held by the spans, so a tap only starts the matching
        // page.
        Intent termsIntent = new Intent(this, WebviewNativeActivity.class);
        termsIntent.putExtra("isTNC", true);
        termsIntent.putExtra("url", getString(R.string.ixtania_server_url_term_of_use));
        termsIntent.putExtra("title_menu", getString(R.string.terms_of_use_title));
        Intent privacyIntent = new Intent(this, WebviewNativeActivity.class);
        privacyIntent.putExtra("url", getString(R.string.privacy_policy_url));
        privacyIntent.putExtra("title_menu", getString(R.string.about_privacy_policy));

        SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.terms_accept_intro)).append(' ');
        // The offset where the link phrase begins: an intro of 12 characters plus the space gives
        // 13, so the span runs from 13 to 13 plus the title's length and leaves the intro as plain
        // text.
        int start = text.length();
        text.append(getString(R.string.terms_of_use_title));
        text.setSpan(new TermsLinkSpan(this, termsIntent), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(' ').append(getString(R.string.terms_and)).append(' ');
        start = text.length();
        text.append(getString(R.string.about_privacy_policy));
        // The privacy link uses its own span class, while the terms intent alone carries isTNC.
        text.setSpan(new TermsSecondaryLinkSpan(this, privacyIntent), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView termsText = (TextView) findViewById(R.id.terms_text);
        termsText.setText(text);
        // Without LinkMovementMethod the TextView passes no taps to the clickable spans, so
        // neither link would open.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a coloured box from being drawn over a link while it is
        // pressed.
        termsText.setHighlightColor(Color.TRANSPARENT);

        Button acceptButton = (Button) findViewById(R.id.terms_accept);
        acceptButton.setOnClickListener(new AcceptTermsClickListener(this));
        CheckBox checkBox = (CheckBox) findViewById(R.id.terms_check);
        checkBox.setOnCheckedChangeListener(new TermsCheckedListener(this, acceptButton));
        // Starts the button in step with the box. Later changes reach it through
        // TermsCheckedListener.
        acceptButton.setEnabled(checkBox.isChecked());
    }

    /**
     * RESULT_OK lets the opener tell acceptance apart from leaving with back, which leaves the
     * default RESULT_CANCELED.
     */
    void onTermsAccepted() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
