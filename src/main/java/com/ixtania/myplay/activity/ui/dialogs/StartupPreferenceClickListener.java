/*
 * Applies the trivia dialog's "show again" checkbox to the startup settings and then closes the
 * dialog.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.OnApplicationStartsActivity;

class StartupPreferenceClickListener implements View.OnClickListener {
    final TriviaDialog owner;
    final AppPreferences settings;

    StartupPreferenceClickListener(TriviaDialog owner, AppPreferences appPreferences) {
        this.owner = owner;
        settings = appPreferences;
    }

    public void onClick(View view){
        // If checked, startup is disabled and a thank-you dialog follows. If unchecked, startup is
        // enabled and the choice is committed, but a committed choice of 3 turns startup back off
        // and clears the choice.
        if(owner.showAgainBox.isChecked()) {
            settings.setStartupEnabled(false);
            owner.showThankYouDialog();
        } else{
            settings.setStartupEnabled(true);
            settings.commitStartupChoice();
            if(settings.getStartupChoice() == 3) {
                settings.setStartupEnabled(false);
                settings.clearStartupChoice();
            }
            OnApplicationStartsActivity.showTriviaOnStart = false;
        }
        owner.dismiss();
    }
}
