/*
 * Copies the "selectedLanguage" extra of each received broadcast into the owning
 * LanguageFragment's languageTextView.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixtania.myplay.activity.util.AppLogger;

class LanguageChangeReceiver  extends BroadcastReceiver {

    final LanguageFragment owner;

    LanguageChangeReceiver(LanguageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String selectedLanguage = intent.getStringExtra("selectedLanguage");

            // A missing or empty extra is ignored, and so is a text view that is still null, so
            // the label keeps its previous text.
            if (!TextUtils.isEmpty(selectedLanguage) && owner.languageTextView != null) {
                owner.languageTextView.setText(selectedLanguage);
            }
        } catch (Exception ex) {
            // Any exception, such as a null intent, is logged and not rethrown, so the broadcast
            // still completes.
            AppLogger.logException(ex);
        }
    }

}
