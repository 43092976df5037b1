/*
 * Applies a language chosen in a dialog to a LanguageFragment's settings when LanguageUtils
 * reports the code as supported. It then refreshes the fragment's views, shows a toast and
 * broadcasts a language-changed intent, while an unsupported code only shows an error toast.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.dialogs.LanguageSelectionDialog;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.LanguageUtils;

class LanguageSelectionListener implements LanguageSelectionDialog.LanguageSelectListener {
    final LanguageFragment languageFragment;

    LanguageSelectionListener(LanguageFragment languageFragment) {
        this.languageFragment = languageFragment;
    }

    @Override
    public void onLanguageSelected(String languageName, String languageId, String languageCode) {
        if (LanguageUtils.isLanguageSupported(this.languageFragment.getContext(), languageCode)) {
            this.languageFragment.languageSettings.setDisplayLanguage(languageName);
            this.languageFragment.languageSettings.setLanguageCode(languageCode);
            // languageId is stored as the locale, while languageCode is stored as the code.
            this.languageFragment.languageSettings.setLanguageLocale(languageId);
            this.languageFragment.refreshLanguageViews();
            AppUtils.makeToast(this.languageFragment.getActivity(), this.languageFragment.getString(R.string.setting_language_post_msg), 0).show();
            this.languageFragment.getActivity().sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.language_changed"));
        } else {
            AppUtils.makeToast(this.languageFragment.getActivity(), this.languageFragment.getString(R.string.select_language_error), 0).show();
        }
        // Runs on both branches, so the dialog closes whether or not the language was applied.
        this.languageFragment.languageDialog.dismiss();
    }
}
