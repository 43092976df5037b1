/*
 * Checks that the manifest's launcher activity is the splash, and that against a local
 * ContentServer it stores the server's home list URL and starts the home screen. Settings, the
 * DataManager instance and the API and config URLs are reset first, so the run depends only on
 * this server, which is stopped in finally.
 */
package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

/** The start: the manifest's launcher shows the splash and hands over to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class OnApplicationStartsActivityTest {

    @Test
    public void launcherOpensHome() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            // A fresh process: no settings or manager kept from another test.
            AppPreferences.refresh(RuntimeEnvironment.getApplication());
            DataManager.getInstance(RuntimeEnvironment.getApplication()).releaseInstance();
            ApiConfig.getInstance(RuntimeEnvironment.getApplication()).setServerUrl(server.getBaseUrl());
            AppPreferences settings = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
            settings.setConfigUrls(Collections.singletonMap("config_url", server.getBaseUrl() + "config"));
            // A returning user: languages were chosen on an earlier launch (else the languages come first).
            settings.setSelectedLanguages("hindi");
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Asks the package manager for this package's launcher activities; the first one found
            // must be the splash.
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            assertEquals(OnApplicationStartsActivity.class.getName(), found.get(0).activityInfo.name);

            // The splash is built from the launcher intent itself, as the system would start it.
            ActivityController<OnApplicationStartsActivity> splash =
                    Robolectric.buildActivity(OnApplicationStartsActivity.class, main).setup();
            Intent next = null;
            // Up to 500 rounds of 10 ms sleep and an idle, about 5 s, for the splash to start its
            // next screen.
            for (int i = 0; i < 500 && next == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash.get()).getNextStartedActivity();
            }
            assertNotNull(next);
            // The stored home list URL must be the one in the server's URL templates.
            assertEquals(server.getUrlTemplates().get("home_list_url"), settings.getHomeListUrl());
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

            // The home is built from the started intent and idled, so the test also fails if the
            // home throws while setting up.
            Robolectric.buildActivity(HomeActivity.class, next).setup();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            AppUnderTest.stop(server);
        }
    }
}
