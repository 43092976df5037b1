/*
 * Drives the screens of home's left menu against the local app that AppUnderTest starts. Most
 * tests pick a menu entry with open(), which checks that home started the expected screen, builds
 * that screen from the same intent and drains the main looper. settingsLink() builds
 * SettingsActivity directly, with one boolean extra that picks the page it shows. Settings,
 * languages, offline options and themes are checked by reopening a screen and reading back what
 * the earlier one stored through AppPreferences. The app runner is made before home in each setup
 * and stopped after every test.
 */
package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.fragments.FaqFragment;
import com.ixtania.myplay.activity.ui.fragments.HelpFaqFragment;
import com.ixtania.myplay.activity.ui.fragments.LanguageFragment;
import com.ixtania.myplay.activity.ui.fragments.OfflineSettingsFragment;
import com.ixtania.myplay.activity.ui.fragments.WebViewFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens of home's left menu: settings, app theme, help & FAQ. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Made before home is built in startHome() and stopped in stop(); its server's base URL is
     * what the stored theme image URL must start with.
     */
    private AppUnderTest run;
    /**
     * Replaced in applyTheme() by HomeActivity.instance, because applying a theme leaves a rebuilt
     * home whose views the test must read.
     */
    private HomeActivity home;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startHome() throws Exception {
        run = new AppUnderTest();
        // setup() takes home through its start-up lifecycle, so the menu can be used as soon as a
        // test begins.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
    }

    @After
    public void stop() {
        run.stop();
    }

    private <T extends AppCompatActivity> T open(String menuType, Class<T> screen) {
        // The menu type string alone picks the screen; the first argument is null.
        home.onMenuItemSelected(null, menuType);
        Intent started = shadowOf(home).getNextStartedActivity();
        // Fails at once if home started another screen, so the cast to T on the next line is never
        // wrong.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building from the started intent carries any extras home put on it.
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        // Runs posted work such as fragment transactions before the caller looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A settings link (HomeIntentHandler) with the given flag. */
    private SettingsActivity settingsLink(String flag) {
        // The flag name is the extra key set to true; "download_setting" shows offline settings
        // and "lang_selection" starts the language picker.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra(flag, true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    @Test
    public void streamingQualityIsKeptAndSettingsLinksOpenTheirScreens() {
        SettingsActivity settings = open("settings", SettingsActivity.class);
        // Tapping the HD label is enough to select HD; the value stored for HD is 320.
        settings.findViewById(R.id.radio_txt_hd).performClick();
        assertEquals(320, AppPreferences.getInstance(app).getAudioQuality());
        // A new SettingsActivity has to read the choice from preferences, because the earlier
        // one's state is not reused.
        settings = open("settings", SettingsActivity.class);
        assertTrue(((RadioButton) settings.findViewById(R.id.settings_quality_hd)).isChecked());

        settings = settingsLink("download_setting");
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.main_fragmant_container) instanceof OfflineSettingsFragment);
        // Back from the offline page returns to the settings page, which is a LanguageFragment,
        // and the toolbar title goes back to the settings title.
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.main_fragmant_container) instanceof LanguageFragment);
        assertEquals(settings.getString(R.string.settings_title), ((Toolbar) settings.findViewById(R.id.toolbar_actionbar)).getTitle());

        // This flag starts a separate activity instead of showing a fragment in the container.
        assertEquals(LanguageSelectionActiviy.class.getName(),
                shadowOf(settingsLink("lang_selection")).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appLanguagePickedFromTheServersListIsKept() throws Exception {
        SettingsActivity settings = open("settings", SettingsActivity.class);
        settings.findViewById(R.id.settings_language_text).performClick();
        // The language list lives in a dialog, and its rows come from the server asynchronously,
        // so the test waits for both rows.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.app_language_recycleView);
        AppUnderTest.idleUntil(() -> list.getChildCount() == 2);
        // None picked yet: English, the app's own, is checked.
        assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.radio_button)).isChecked());
        // The second row's text is tapped; the toast confirms the choice was sent, and a reopened
        // settings screen shows "Hindi".
        list.getChildAt(1).findViewById(R.id.radio_txt).performClick();
        assertEquals(settings.getString(R.string.setting_language_post_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("Hindi", ((TextView) open("settings", SettingsActivity.class).findViewById(R.id.settings_language_text)).getText().toString());
    }

    @Test
    public void settingsTogglesAreStoredAndReadBack() throws Exception {
        SettingsActivity settings = settingsLink("download_setting");
        // Offline settings open for anyone, but changes there are refused while the user is not
        // subscribed.
        settings.findViewById(R.id.rl_offline_mobile).performClick();
        // Not subscribed: the settings stay as they are, and the toast says why.
        assertEquals("Offline settings are for subscribers. Subscribe to change them.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.getInstance(app).isCellularDownloadEnabled());

        // Home's start-up subscription check has answered (unsubscribed) before the user subscribes.
        AppUnderTest.idleUntil(() -> AppPreferences.getInstance(app).isSubscriberStatusChecked());
        // Set only after the check above has answered, so that answer cannot overwrite it.
        AppPreferences.getInstance(app).setSubscribed(true);
        // A fresh screen is opened so it reads the subscribed state; the cellular toggle and the
        // HD download quality are then changed.
        settings = settingsLink("download_setting");
        settings.findViewById(R.id.rl_offline_mobile).performClick();
        settings.findViewById(R.id.downalod_quility_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_button_hd).performClick();

        // A third instance shows the switch on and the HD summary, proving both values were
        // stored.
        settings = settingsLink("download_setting");
        assertTrue(((Switch) settings.findViewById(R.id.save_offline_settings_toggle_button_cellular)).isChecked());
        assertEquals(settings.getString(R.string.settings_downalod_quality_hd),
                ((TextView) settings.findViewById(R.id.download_summary_text)).getText().toString());
    }

    @Test
    public void appThemeAppliesTheChosenTheme() throws Exception {
        // Sunset's image shows behind the rebuilt home; the default theme shows none.
        ImageView background = applyTheme("Sunset");
        assertEquals(View.VISIBLE, background.getVisibility());
        // The stored theme JSON holds the chosen theme's light image URL, under the local server's
        // image path.
        assertTrue(AppPreferences.getInstance(app).getAppThemeJson().contains("\"light_image_url\":\"" + run.server.getBaseUrl() + "image/"));
        assertEquals(View.GONE, applyTheme("default").getVisibility());
    }

    /** App Theme: the themes the server offers, the one named chosen and applied; home's theme image once home is rebuilt. */
    private ImageView applyTheme(String name) throws Exception {
        // Home has settled (its start-up step ran) before the menu is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Three themes come from the server; the loop taps each row whose name matches, so a name
        // with no row selects nothing.
        AppThemeActivity themes = open("app_theme", AppThemeActivity.class);
        RecyclerView list = themes.findViewById(R.id.app_theme_list);
        AppUnderTest.idleUntil(() -> list.getChildCount() == 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.app_theme_name)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        themes.findViewById(R.id.app_theme_apply).performClick();
        // Applying shows the select_theme toast; draining the looper then lets home be rebuilt
        // before the static instance is read.
        assertEquals(themes.getString(R.string.select_theme), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        home = HomeActivity.instance;
        return home.findViewById(R.id.img_theme);
    }

    @Test
    public void helpRowsOpenTheirPages() {
        HelpAndFAQActivity help = open("faq", HelpAndFAQActivity.class);
        // The row's label is its first child view.
        assertEquals(help.getString(R.string.help_faq_section_read_faq), ((TextView) ((ViewGroup) help
                .findViewById(R.id.help_faq_section_read_faq)).getChildAt(0)).getText().toString());
        help.findViewById(R.id.help_faq_section_read_faq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "Read FAQ" opens a WebViewFragment in the screen's container.
        assertTrue(help.getSupportFragmentManager().findFragmentById(R.id.main_fragmant_container) instanceof WebViewFragment);

        // Back pops the web page before the second row is tapped.
        help.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        help.findViewById(R.id.help_faq_section_report_a_problem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "Report a problem" opens a FaqFragment in the same container.
        assertTrue(help.getSupportFragmentManager().findFragmentById(R.id.main_fragmant_container) instanceof FaqFragment);
    }

    /** Help, turned with the phone, shows its one help page, not a second one over it. */
    @Test
    public void helpTurnedShowsOnePage() {
        home.onMenuItemSelected(null, "faq");
        ActivityController<HelpAndFAQActivity> help = Robolectric.buildActivity(HelpAndFAQActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // recreate() rebuilds the activity as a configuration change would; any fragment added
        // again on top of the restored one would raise the count above 1.
        help.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, help.get().getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof HelpFaqFragment).count());
    }
}
