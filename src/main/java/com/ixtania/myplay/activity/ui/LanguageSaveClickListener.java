/*
 * Save button handler for language selection. It first deals with languages still loading or an
 * empty list, then requires at least one choice and marks selection as done. From the chosen
 * languages it builds comma-separated name and id strings and an id-to-name map. These feed
 * analytics, user attributes, the stored language map and the saved selection. A preference_change
 * broadcast then carries the names, and the activity finishes with RESULT_OK.
 */
package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.Language;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;
import com.ixtania.myplay.activity.util.analytics.MoEngageTracker;

import java.util.ArrayList;
import java.util.HashMap;

class LanguageSaveClickListener implements View.OnClickListener {
    final LanguageSelectionActiviy activity;

    LanguageSaveClickListener(LanguageSelectionActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Three cases: if languages are not loaded yet, a wait toast is shown and the screen stays
        // open. If they are loaded but the list is empty, the activity closes with
        // RESULT_CANCELED. Otherwise saving continues.
        if (!this.activity.languagesLoaded || this.activity.languages == null || this.activity.languages.size() <= 0) {
            if (!this.activity.languagesLoaded) {
                AppUtils.makeToast(this.activity, this.activity.getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                return;
            } else {
                this.activity.setResult(Activity.RESULT_CANCELED);
                this.activity.finish();
                return;
            }
        }
        // An empty selection shows the minimum-selection alert and saves nothing.
        if (this.activity.selectedLanguages.size() < 1) {
            LanguageSelectionActiviy languageSelectionActiviy = this.activity;
            languageSelectionActiviy.showAlert("", languageSelectionActiviy.getString(R.string.min_language_select_message));
            return;
        }
        // The done flag is stored before any other saving step.
        this.activity.dataManager.getUserPrefs().setLanguageSelectionDone(true);
        HashMap<String, String> appboySelectedLanguage = new HashMap<>();
        String selectedLanguageNames = "";
        String selectedLanguageIds = "";
        boolean isNewSelection = true;
        for (Language language : this.activity.selectedLanguages) {
            appboySelectedLanguage.put(language.getId(), language.getName());
            // The first language starts both strings without a separator. For example, A (id 1)
            // then B (id 2) gives names "A,B" and ids "1,2".
            if (TextUtils.isEmpty(selectedLanguageNames)) {
                selectedLanguageNames = language.getName();
                selectedLanguageIds = language.getId();
            } else {
                selectedLanguageNames = selectedLanguageNames + "," + language.getName();
                selectedLanguageIds = selectedLanguageIds + "," + language.getId();
            }
            // When no selection was stored before, every chosen language is tracked; otherwise
            // only languages whose id is not in languageNames are tracked. On the setting screen
            // the action is the Language category name, and elsewhere it is OnBoardingLanguage.
            if (TextUtils.isEmpty(this.activity.dataManager.getUserPrefs().getSelectedLanguages())) {
                String languageAnalytics = this.activity.screen.equals("setting") ? AnalyticsCategory.Language.toString() : AnalyticsAction.OnBoardingLanguage.toString();
                AnalyticsTracker.trackEvent(AnalyticsCategory.Language.toString(), languageAnalytics, language.getName(), 0L);
            } else if (!this.activity.languageNames.containsKey(language.getId())) {
                String languageAnalytics = this.activity.screen.equals("setting") ? AnalyticsCategory.Language.toString() : AnalyticsAction.OnBoardingLanguage.toString();
                AnalyticsTracker.trackEvent(AnalyticsCategory.Language.toString(), languageAnalytics, language.getName(), 0L);
            }
            // isNewSelection stays true only when no chosen id is already in languageNames; a
            // single overlap makes it false.
            if (this.activity.languageNames.containsKey(language.getId())) {
                isNewSelection = false;
            }
        }
        // Screens other than setting and right_menu count as onboarding. The two settings screens
        // also log a language changed event.
        if (!this.activity.screen.equals("setting") && !this.activity.screen.equals("right_menu")) {
            CommonAnalytics.trackLanguageSelected(selectedLanguageNames, "Onboarding");
        } else {
            AppboyEventHelper.logStringEvent(this.activity, AppboyEventHelper.languageChanged, "");
            CommonAnalytics.trackLanguageChanged();
            CommonAnalytics.trackLanguageSelected(selectedLanguageNames, "Settings");
        }
        AppboyEventHelper.setLanguageAttributes(this.activity, appboySelectedLanguage, this.activity.languageNames);
        HashMap<String, String> attributes = new HashMap<>();
        ArrayList<String> selectedLanguagesForMoEngage = new ArrayList<>();
        for (Language language : this.activity.selectedLanguages) {
            selectedLanguagesForMoEngage.add(language.getName());
        }
        // String.valueOf on the list gives its bracketed form, for example [A, B].
        attributes.put("language_selected", String.valueOf(selectedLanguagesForMoEngage));
        MoEngageTracker.sendUserAttributes(attributes);
        // The map is keyed by language id, so if a selection repeats an id, only the last name is
        // kept.
        this.activity.dataManager.saveLanguageMap(appboySelectedLanguage);
        this.activity.dataManager.saveLanguageSelection(this.activity, selectedLanguageIds, isNewSelection);
        // A wholly new selection resets the language change count to 0.
        if (isNewSelection) {
            this.activity.dataManager.getUserPrefs().setLanguageChangeCount(0);
        }
        // Sent before finishing, carrying the joined names in selectedLanguage.
        Intent languagePreferenceChangedintent = new Intent();
        languagePreferenceChangedintent.setAction("preference_change");
        languagePreferenceChangedintent.putExtra("preference_change", true);
        languagePreferenceChangedintent.putExtra("selectedLanguage", selectedLanguageNames);
        this.activity.sendBroadcast(languagePreferenceChangedintent);
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
