package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.fragments.FaqFragment;
import com.ixtania.myplay.activity.ui.fragments.WebViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens of home's left menu: settings, app theme, help & FAQ. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private AppUnderTest run;
    private HomeActivity home;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startHome() throws Exception {
        run = new AppUnderTest();
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
    }

    @After
    public void stop() {
        run.stop();
    }

    private <T extends AppCompatActivity> T open(String menuType, Class<T> screen) {
        home.onMenuItemSelected(null, menuType);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void settingsTogglesAreStoredAndReadBack() {
        SettingsActivity settings = open("settings", SettingsActivity.class);
        settings.findViewById(R.id.rl_offline_mobile).performClick();
        // Not subscribed: the settings stay as they are.
        assertEquals(settings.getString(R.string.offline_setting_text), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.getInstance(app).isCellularDownloadEnabled());

        AppPreferences.getInstance(app).setSubscribed(true);
        settings = open("settings", SettingsActivity.class);
        settings.findViewById(R.id.rl_offline_mobile).performClick();
        settings.findViewById(R.id.downalod_quility_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_button_hd).performClick();

        settings = open("settings", SettingsActivity.class);
        assertTrue(((Switch) settings.findViewById(R.id.save_offline_settings_toggle_button_cellular)).isChecked());
        assertEquals(settings.getString(R.string.settings_downalod_quality_hd),
                ((TextView) settings.findViewById(R.id.download_summary_text)).getText().toString());
    }

    @Test
    public void appThemeAppliesTheChosenTheme() {
        AppThemeActivity themes = open("app_theme", AppThemeActivity.class);
        RecyclerView list = themes.findViewById(R.id.app_theme_list);
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        themes.findViewById(R.id.app_theme_apply).performClick();

        assertTrue(themes.isFinishing());
        assertTrue(AppPreferences.getInstance(app).getAppThemeJson().contains("\"Sunset\""));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "notify_theme_change".equals(i.getAction())));
    }

    @Test
    public void helpRowsOpenTheirPages() {
        HelpAndFAQActivity help = open("faq", HelpAndFAQActivity.class);
        assertEquals(help.getString(R.string.help_faq_section_read_faq), ((TextView) ((ViewGroup) help
                .findViewById(R.id.help_faq_section_read_faq)).getChildAt(0)).getText().toString());
        help.findViewById(R.id.help_faq_section_read_faq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(help.getSupportFragmentManager().findFragmentById(R.id.main_fragmant_container) instanceof WebViewFragment);

        help.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        help.findViewById(R.id.help_faq_section_report_a_problem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(help.getSupportFragmentManager().findFragmentById(R.id.main_fragmant_container) instanceof FaqFragment);
    }
}
