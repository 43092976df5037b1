/*
 * Robolectric tests that run the language picker against a local ContentServer fed an edited
 * temporary copy of the catalogue. Before each test, serve() starts that server, refreshes
 * AppPreferences, releases the DataManager instance, and points ApiConfig and the config_url
 * preference at the server. One test follows a first launch: the splash starts the picker, the
 * picker's result is handed back by hand, and then the guide and home start; a second launch then
 * goes straight to home. The other test goes from home's menu through settings to the picker,
 * checks that saving with nothing picked shows a message, then saves two languages.
 */
package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.services.UserLanguagePreferenceService;
import com.ixtania.myplay.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;

/** The content languages: asked once on the first launch, and changed from the menu, where home reloads in them. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionActiviyTest {

    /**
     * Started fresh in serve() before each test and passed to AppUnderTest.stop after it; the
     * activities reach it only through the URLs written into ApiConfig and the preferences.
     */
    private ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void serve() throws Exception {
        // The catalogue's languages with the tile colours the language grid draws.
        String catalogue = new String(Files.readAllBytes(Paths.get(ContentServer.CATALOGUE_PATH)), StandardCharsets.UTF_8)
                .replace("\"name\": \"Hindi\"}", "\"name\": \"Hindi\", \"gradient_colors\": [\"#E91E63\", \"#9C27B0\"]}")
                .replace("\"name\": \"English\"}", "\"name\": \"English\", \"gradient_colors\": [\"#2196F3\", \"#3F51B5\"]}");
        // The edited text goes to a temp file, so the file at CATALOGUE_PATH is only read. Each
        // replace matches only an entry written exactly as "name": "Hindi"} or "name": "English"};
        // any other spacing leaves that entry without colours and without an error.
        File file = File.createTempFile("catalogue", ".json");
        Files.write(file.toPath(), catalogue.getBytes(StandardCharsets.UTF_8));
        server = ContentServer.start(file, 0);
        // Preferences and DataManager are reset before the server address is written below.
        AppPreferences.refresh(app);
        DataManager.getInstance(app).releaseInstance();
        // Both the API base and the config_url entry use the same base URL, with the config served
        // under its "config" path.
        ApiConfig.getInstance(app).setServerUrl(server.getBaseUrl());
        AppPreferences.getInstance(app).setConfigUrls(Collections.singletonMap("config_url", server.getBaseUrl() + "config"));
    }

    @After
    public void stop() {
        AppUnderTest.stop(server);
    }

    @Test
    public void firstLaunchAsksLanguagesOnceThenOpensHomeAndGuide() throws Exception {
        ActivityController<OnApplicationStartsActivity> splash = launch();
        Intent asked = next(splash.get());
        assertEquals(LanguageSelectionActiviy.class.getName(), asked.getComponent().getClassName());
        // The picker learns through screenExtraKey that it was opened on app start ("onapp"), not
        // from the menu as in the other test.
        assertEquals("onapp", asked.getStringExtra(LanguageSelectionActiviy.screenExtraKey));

        // Robolectric only records started intents, so the picker is built here from the splash's
        // own intent.
        LanguageSelectionActiviy languages = Robolectric.buildActivity(LanguageSelectionActiviy.class, asked).setup().get();
        pickAndSave(languages, 0, 1);
        // The picker's result code is delivered to the splash by hand; this stands in for
        // onActivityResult and is what moves the splash on.
        shadowOf(splash.get()).receiveResult(asked, shadowOf(languages).getResultCode(), null);
        // The guide is started before home, and the order is checked.
        assertEquals(AppGuideActivity.class.getName(), next(splash.get()).getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), next(splash.get()).getComponent().getClassName());

        // A new splash, with languages now stored, skips the picker and goes to home, so the
        // question is asked once.
        assertEquals(HomeActivity.class.getName(), next(launch().get()).getComponent().getClassName());
    }

    @Test
    public void menuLanguagesSavesTwoAndHomeReloads_noneShowsMessage() throws Exception {
        // With a language already saved, the launch below goes to home rather than to the picker,
        // as the first test shows.
        AppPreferences.getInstance(app).setSelectedLanguages("hindi");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(launch().get())).setup().get();
        // The menu handler is called directly with the item key, so its first argument can be
        // null.
        home.onMenuItemSelected(null, "music_language");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        LanguageSelectionActiviy languages = Robolectric.buildActivity(LanguageSelectionActiviy.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Waits for both tiles so that the empty save is tried on a loaded grid.
        grid(languages);

        // No tile has been picked yet, so accept must show the minimum-languages dialog; texts()
        // flattens the dialog's views to search for the message.
        languages.findViewById(R.id.btnAccept).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(languages.getString(R.string.min_language_select_message)));

        // Nulled so that the final isEmpty check can only pass if something sets a new, empty
        // collection after this save.
        OnApplicationStartsActivity.cachedSections = null;
        pickAndSave(languages, 0, 1);
        assertTrue(languages.isFinishing());
        // Tiles 0 and 1 are saved in tap order, joined by a comma: "hindi,english".
        assertEquals("hindi,english", AppPreferences.getInstance(app).getSelectedLanguages());
        java.util.List<String> services = new java.util.ArrayList<>();
        // Every started service is drained, because the language service need not be the first one
        // started.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.contains(UserLanguagePreferenceService.class.getName()));
        // Home's receiver of the change dropped its kept sections and reloads.
        assertTrue(OnApplicationStartsActivity.cachedSections.isEmpty());
    }

    /**
     * A MAIN/LAUNCHER intent like the one a home-screen tap sends; setup() runs create, start and
     * resume.
     */
    private ActivityController<OnApplicationStartsActivity> launch() {
        return Robolectric.buildActivity(OnApplicationStartsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /**
     * Polls at most 300 times, settling 20 ms each time, so it waits about 6 seconds and returns
     * null if no activity is started by then.
     */
    private static Intent next(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            settle(20);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** The language grid once it shows the server's languages (the catalogue's two). */
    private static RecyclerView grid(LanguageSelectionActiviy languages) throws Exception {
        // Blocks until the RecyclerView has laid out exactly two children, one per catalogue
        // language.
        RecyclerView grid = languages.findViewById(R.id.language_recyclerview);
        AppUnderTest.idleUntil(() -> grid.getChildCount() == 2);
        return grid;
    }

    /**
     * Clicks the first child inside each row's view, then accept, then settles 100 ms so the
     * save's follow-up work can run.
     */
    private static void pickAndSave(LanguageSelectionActiviy languages, int first, int second) throws Exception {
        RecyclerView grid = grid(languages);
        ((ViewGroup) grid.getChildAt(first)).getChildAt(0).performClick();
        ((ViewGroup) grid.getChildAt(second)).getChildAt(0).performClick();
        languages.findViewById(R.id.btnAccept).performClick();
        settle(100);
    }

    private static void settle(long ms) throws InterruptedException {
        // Sleeps in real time so that background threads such as server calls progress, and
        // advances the paused main looper by the same step. ms is rounded up to 20 ms steps: 100
        // gives 5 steps, and 30 gives 2.
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Depth-first concatenation of the texts, each followed by "|"; a TextView is not descended
     * into, and any other non-group view adds nothing.
     */
    private static String texts(android.view.View v) {
        if (v instanceof android.widget.TextView) {
            return ((android.widget.TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
