/*
 * Reacts to a choice in the language selection dialog. A non-empty, supported language code is
 * saved to the main activity's settings and announced with a toast and a broadcast; anything else
 * gets an error toast. The dialog is dismissed in both cases.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.dialogs.LanguageSelectionDialog;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.LanguageUtils;

class LanguageChangeListener implements LanguageSelectionDialog.LanguageSelectListener
{
    final MainActivity mainActivity;
    final LanguageSelectionDialog languageDialog;

    LanguageChangeListener(MainActivity mainActivity, LanguageSelectionDialog languageDialog)
    {
        this.mainActivity = mainActivity;
        this.languageDialog = languageDialog;
    }

    @Override
    public void onLanguageSelected(String language, String localiser, String languageCode)
    {
        // An empty code is rejected before the support check runs, so LanguageUtils never receives
        // an empty string.
        if (!TextUtils.isEmpty(languageCode) && LanguageUtils.isLanguageSupported(mainActivity, languageCode)) {
            mainActivity.appSettings.setDisplayLanguage(language);
            mainActivity.appSettings.setLanguageCode(languageCode);
            mainActivity.appSettings.setLanguageLocale(localiser);
            AppUtils.makeToast(mainActivity, mainActivity.getString(R.string.setting_language_post_msg), Toast.LENGTH_SHORT).show();
            // The broadcast is sent only after all three settings are written, so receivers
            // reading them find the new language.
            mainActivity.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.language_changed"));
        } else {
            AppUtils.makeToast(mainActivity, mainActivity.getString(R.string.select_language_error), Toast.LENGTH_SHORT).show();
        }
        // This runs after both branches, so the dialog closes even when the choice was rejected.
        languageDialog.dismiss();
    }
}
