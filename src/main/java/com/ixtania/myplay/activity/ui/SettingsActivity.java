package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.fragments.LanguageFragment;
import com.ixtania.myplay.activity.ui.fragments.OfflineSettingsFragment;

/**
 * Settings screen. Deep links and menu entries open it with a flag naming the setting to show:
 * show_languages goes on to the language picker and the membership flag to its web page; save
 * offline shows the offline settings; otherwise the settings page (LanguageFragment) shows, with
 * the flags as its arguments, and opens the download settings or the language screen they ask for.
 */
public class SettingsActivity extends SecondaryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initToolbar();
        setScreenTitle(getString(R.string.settings_title));

        Intent intent = getIntent();
        if (intent.getBooleanExtra("show_languages", false)) {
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
        // Back from a page shown over the settings page gives its title again.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setScreenTitle(getString(R.string.settings_title));
            }
        });
        if (savedInstanceState == null) {
            Fragment fragment = intent.getBooleanExtra("load_save_offline", false) ? new OfflineSettingsFragment() : new LanguageFragment();
            fragment.setArguments(intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fragmant_container, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }
    }

    /** The title of the shown settings page. */
    public void setScreenTitle(String title) {
        setToolbarTitle(title);
    }
}
