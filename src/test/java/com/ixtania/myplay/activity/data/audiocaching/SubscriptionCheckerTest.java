/*
 * Drives SubscriptionChecker.saveOffline and saveTracksOffline in Robolectric from a started
 * Activity. The subscribed flag in AppPreferences decides between refusing the download with an
 * alert and handing it to the service named by DOWNLOADER. For a subscriber, a mobile connection
 * combined with cellular downloads turned off makes the save return false and show a dialog first.
 * A positive click on that dialog, followed by draining the main looper, enables cellular
 * downloads, starts the downloader and stores the set details in the AudioCacheManager database.
 * setUp wipes that database before each test.
 */
package com.ixtania.myplay.activity.data.audiocaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.GsonProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;

/**
 * The subscription gate of offline downloads: refused (and said so) unless the server has said
 * the user subscribes; a subscriber's download goes to the downloader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SubscriptionCheckerTest {

    private Application app;
    private Activity activity;
    private Track track;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Preferences are refreshed before anything reads the subscribed flag, which the first
        // test expects to be false.
        AppPreferences.refresh(app);
        AudioCacheManager.reset();
        app.deleteDatabase(AudioCacheManager.DB_NAME);
        // A started Activity is needed because saveOffline shows dialogs and may start the service
        // from the activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Track 101 is the single item each test tries to download.
        track = new Track(101, "Morning Raga", "First Light", "Asha Rao", null, null, null, 201, null);
    }

    @After
    public void tearDown() {
        AudioCacheManager.reset();
    }

    @Test
    public void downloadIsRefusedWhenUnsubscribed() {
        assertFalse(SubscriptionChecker.isSubscribed(app));

        // Refused: the call returns false, and neither context starts a service. The alert carries
        // the download_subscribers_only text, and the track stays NOT_CACHED.
        assertFalse(SubscriptionChecker.saveOffline(activity, null, track));

        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals(app.getString(R.string.download_subscribers_only),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(CacheStatus.CacheState.NOT_CACHED, AudioCacheManager.getTrackCacheState(app, "101"));
    }

    @Test
    public void subscriberDownloadGoesToTheDownloader() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setSubscribed(true);
        // Cellular downloads are enabled so that no network prompt can stop the download, whatever
        // connection Robolectric reports.
        prefs.setCellularDownloadEnabled(true);

        assertTrue(SubscriptionChecker.saveOffline(activity, null, track));

        // The service may be started through the activity or through the application, so both
        // shadows are checked.
        Intent started = shadowOf(activity).getNextStartedService();
        if (started == null) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(SubscriptionChecker.DOWNLOADER, started.getComponent().getClassName());
        assertEquals(6, started.getIntExtra("download_type", 0));
        // The track list travels as a Serializable extra, so the cast back to List<Track> is
        // unchecked.
        List<Track> tracks = (List<Track>) started.getSerializableExtra("download_itemable_list");
        assertEquals(101, tracks.get(0).getId());
    }

    @Test
    public void onMobileDataTheSubscriberIsAskedFirst() {
        AppPreferences prefs = subscriberOnMobileDataWithCellularDownloadsOff();

        // With cellular downloads off on mobile data, the save returns false and starts nothing
        // until the dialog is answered.
        assertFalse(SubscriptionChecker.saveOffline(activity, null, track));
        assertNull(shadowOf(activity).getNextStartedService());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button turns on cellular downloads; idling the main looper runs the work
        // posted by the click, after which the started service can be seen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prefs.isCellularDownloadEnabled());
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(SubscriptionChecker.DOWNLOADER, started.getComponent().getClassName());
    }

    @Test
    public void onMobileDataTheAlbumDetailsAreKeptOnceAllowed() {
        subscriberOnMobileDataWithCellularDownloadsOff();
        // Album details with id 201, read with the sequence-mode Gson as the app reads set
        // details.
        MediaSetDetails details = GsonProvider.getInstance().getGson(GsonProvider.sequence)
                .fromJson("{\"id\":201,\"type\":\"album\",\"title\":\"First Light\"}", MediaSetDetails.class);

        assertFalse(SubscriptionChecker.saveTracksOffline(activity, Collections.singletonList(track), details));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The cached playlist response for 201 holds the album title, so the details were stored
        // once the dialog allowed the download.
        assertTrue(AudioCacheManager.getCachedPlaylistResponse(app, "201").contains("First Light"));
    }

    /**
     * Sets up the case in which a download asks first: a subscriber with cellular downloads off,
     * and a connected TYPE_MOBILE active network.
     */
    private AppPreferences subscriberOnMobileDataWithCellularDownloadsOff() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setSubscribed(true);
        prefs.setCellularDownloadEnabled(false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        return prefs;
    }
}
