/*
 * Starts the splash with no active network, follows it to the home screen, then brings the network
 * back to check that offline mode is turned off. First the preferences are reloaded, the
 * DataManager instance is released, and the API and config URLs are pointed at a local
 * ContentServer, so the start uses this test's server. The connectivity shadow stands for the
 * network: null active info means offline, and the saved info means online again. The finally
 * block turns offline mode off and stops the server even when an assertion fails.
 */
package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Started with no network, the splash says so and goes on to the home screen in offline mode,
 * which offers to go offline; when the network comes back the app is online again.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest {

    @Test
    public void startWithoutNetworkGoesOfflineAndBack() throws Exception {
        ContentServer server = ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        try {
            AppPreferences.refresh(app);
            DataManager.getInstance(app).releaseInstance();
            ApiConfig.getInstance(app).setServerUrl(server.getBaseUrl());
            AppPreferences settings = AppPreferences.getInstance(app);
            settings.setConfigUrls(Collections.singletonMap("config_url", server.getBaseUrl() + "config"));
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Saved before it is cleared, so that it can be restored later.
            NetworkInfo wifi = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
            // As the system keeps it: the last connectivity change, handed to each new receiver.
            app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

            OnApplicationStartsActivity splash = Robolectric.buildActivity(OnApplicationStartsActivity.class).setup().get();
            Intent next = null;
            // Well before the splash's 5 s timeout.
            for (int i = 0; i < 100 && next == null; i++) {
                // At most 100 rounds of 10 ms, about 1 s, for the splash to start its next screen.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
                next = shadowOf(splash).getNextStartedActivity();
            }
            assertNotNull(next);
            // The splash shows the no-connectivity text as a toast before handing over.
            assertEquals(app.getString(R.string.application_error_no_connectivity), ShadowToast.getTextOfLatestToast());
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            // Up to 100 rounds of 100 ms of looper time, about 10 s, for the home to set offline
            // mode.
            for (int i = 0; i < 100 && !settings.isOfflineMode(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            }
            assertTrue(settings.isOfflineMode());
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            // The home's offer dialog carries the same no-connectivity message.
            assertEquals(app.getString(R.string.application_error_no_connectivity), shadowOf(offer).getMessage().toString());

            // The network comes back.
            shadowOf(cm).setActiveNetworkInfo(wifi);
            // A plain broadcast reaches the receivers registered at this point; the one sent
            // earlier was sticky.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(settings.isOfflineMode());
            // The home is finished before the preferences are reset in finally.
            home.finish();
        } finally {
            AppPreferences.getInstance(app).setOfflineMode(false);
            AppUnderTest.stop(server);
        }
    }
}
