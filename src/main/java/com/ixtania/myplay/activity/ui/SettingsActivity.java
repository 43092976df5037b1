package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.fragments.OfflineSettingsFragment;

/**
 * Settings screen. Deep links and menu entries open it with a flag naming the setting to show:
 * the language flags go on to the language picker, the membership flag to its web page, and the
 * rest (download settings, download qualities, save offline, audio quality) show the offline
 * settings with the flags handed on as the fragment's arguments.
 */
public class SettingsActivity extends SecondaryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initToolbar();
        setScreenTitle(getString(R.string.settings_title));

        Intent intent = getIntent();
        if (intent.getBooleanExtra("show_languages", false) || intent.getBooleanExtra("lang_selection", false)) {
            Intent languageIntent = new Intent(this, LanguageSelectionActiviy.class);
            languageIntent.putExtra(LanguageSelectionActiviy.screenExtraKey, "setting");
            startActivity(languageIntent);
            finish();
            return;
        }
        if (intent.getBooleanExtra("show_membership", false) && !TextUtils.isEmpty(intent.getStringExtra("weburl"))) {
            Intent webIntent = new Intent(this, WebviewNativeActivity.class);
            webIntent.putExtra("url", intent.getStringExtra("weburl"));
            webIntent.putExtra("title_menu", getString(R.string.settings_title));
            startActivity(webIntent);
            finish();
            return;
        }
        if (savedInstanceState == null) {
            OfflineSettingsFragment fragment = new OfflineSettingsFragment();
            fragment.setArguments(intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.settings_fragment_container, fragment, "OfflineSettingsFragment")
                    .commit();
        }
    }

    /** The title of the shown settings page. */
    public void setScreenTitle(String title) {
        setToolbarTitle(title);
    }
}
