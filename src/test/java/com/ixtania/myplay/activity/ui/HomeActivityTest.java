package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.server.ContentServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home screen loads the home listing from the content server and shows its sections. */
@RunWith(RobolectricTestRunner.class)
// A phone-sized screen: on the default 470 px one the carousel and its section buttons fill it.
@Config(qualifiers = "w360dp-h640dp")
public class HomeActivityTest {

    @Test
    public void homeShowsListingOfServer() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppPreferences.refresh(app);
            DataManager.getInstance(app).releaseInstance();
            ApiConfig.getInstance(app).setServerUrl(server.getBaseUrl());
            AppPreferences.getInstance(app).setConfigUrls(server.getUrlTemplates());
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                    new Intent(app, HomeActivity.class)).setup().get();
            // The listing comes over the network on background threads; posted work runs as the
            // looper's clock moves on: idle until it shows.
            boolean shown = false;
            for (int i = 0; i < 100 && !shown; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                View screen = home.getWindow().getDecorView();
                // The first section of catalogue.json and its first album.
                shown = showsText(screen, "New Releases") && showsText(screen, "Neon Nights");
                if (!shown) {
                    Thread.sleep(100);
                }
            }
            assertTrue("home section of the catalogue is shown", shown);
        } finally {
            server.stop();
        }
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
