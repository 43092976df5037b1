/*
 * Drives the whole save-offline path through the real HomeActivity against a local ContentServer
 * and checks that one saved track then plays with the server gone. Services are run by hand:
 * runNextService takes intents off the application's started-service queue and builds each service
 * from its intent. The test stands in for the system DownloadManager by fetching each queued
 * request's file itself and broadcasting its completion. idleUntil then polls the shared
 * AudioCacheManager state. ApiConfig, AppPreferences and AudioCacheManager are process-wide
 * singletons, so the finally block puts back what the test changed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * A subscriber (set by this test alone: the server never grants it) saves an album offline from
 * its details screen: the downloaders queue and fetch its tracks, the finished files are encrypted
 * into the cache, and a saved track then plays with no server to reach.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveOfflineDownloadTest {

    /**
     * Polls the condition up to 1500 times. Each miss advances the main looper's clock 20 ms,
     * which is 30 s of simulated time at most, and sleeps 2 ms of real time so worker threads can
     * progress. It returns quietly when time runs out, so callers assert the condition again
     * afterwards.
     */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
    }

    /** Runs the next started service (an IntentService: its work runs on its own thread). */
    private static void runNextService(Application app, String name) throws Exception {
        // getNextStartedService dequeues, so every intent for another class that this loop passes
        // over is dropped for good.
        Intent next = null;
        // Up to 500 tries of 20 ms clock and 5 ms real sleep, stopping at the first intent whose
        // component class is the wanted name.
        for (int i = 0; i < 500 && (next == null || !name.equals(next.getComponent().getClassName())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
            next = shadowOf(app).getNextStartedService();
        }
        // Fails with the class name as message when no service was started at all.
        assertNotNull(name, next);
        Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
        // The service is built from the captured intent; startCommand(0, 1) delivers that intent
        // with start id 1.
        Robolectric.buildService(type, next).create().startCommand(0, 1);
    }

    @Test
    public void subscriberSavesAnAlbumThatThenPlaysOffline() throws Exception {
        ContentServer server = ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Points every API call at the local test server.
            ApiConfig.getInstance(app).setServerUrl(server.getBaseUrl());
            // Paid, and the server (which would answer "not subscribed") is not asked again.
            AppPreferences.getInstance(app).setSubscribed(true);
            AppPreferences.getInstance(app).setSubscriberStatusChecked(true);
            AppPreferences.getInstance(app).setCellularDownloadEnabled(true);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The home page's container appears some time after setup, so later steps wait for it.
            idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
            // Album id 202 is the key that getAlbumCacheState is later asked about, and the album
            // id that track 104 carries.
            MediaItem album = new MediaItem(202, "Neon Nights", "Neon Nights", "The Night Shift", null, null, "album", 0, 202, "home");
            album.setMediaContentType(MediaContentType.MUSIC);
            home.onOpenAlbum(album, false);
            // Commits the fragment transaction so the details fragment can be found by its tag.
            shadowOf(Looper.getMainLooper()).idle();
            MediaDetailsFragment details = (MediaDetailsFragment) home.getSupportFragmentManager()
                    .findFragmentByTag("MediaDetailsActivity");
            // The details arrive asynchronously; the save-offline click is only made once
            // mediaDetails is set.
            idleUntil(() -> details.mediaDetails != null);
            // Drops earlier service starts so only those caused by the click are seen below.
            shadowOf(app).clearStartedServices();

            details.getView().findViewById(R.id.media_details_save_offline).performClick();

            // Because runNextService discards what it skips, these two calls must follow the order
            // in which the services are started.
            runNextService(app, "com.ixtania.myplay.activity.data.audiocaching.DownloaderServiceNew");
            runNextService(app, "com.ixtania.myplay.activity.data.audiocaching.DownloaderService");
            DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            ShadowDownloadManager downloads = shadowOf(manager);
            // Both tracks must be enqueued with the DownloadManager before they are served.
            idleUntil(() -> downloads.getRequestCount() == 2);
            assertEquals(2, downloads.getRequestCount());
            // The DownloadManager's part: fetch each file, then say it finished.
            for (long id = 0; id <= 2; id++) {
                DownloadManager.Request request = downloads.getRequest(id);
                if (request == null) {
                    continue;
                }
                // Fetches the request's URI from the local server and writes it to the request's
                // destination; Files.copy throws if that file already exists.
                try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                    Files.copy(in, new File(shadowOf(request).getDestination().getPath()).toPath());
                }
                // The status is set before the broadcast, so a receiver that queries the request
                // sees it finished.
                shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
                app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            }
            // Encryption into the cache happens after the broadcasts, so the album's state is
            // polled until it reads CACHED.
            idleUntil(() -> AudioCacheManager.getAlbumCacheState(app, "202") == CacheStatus.CacheState.CACHED);
            assertEquals(CacheStatus.CacheState.CACHED, AudioCacheManager.getAlbumCacheState(app, "202"));

            // Offline: nothing answers at the server's address any more.
            ApiConfig.getInstance(app).setServerUrl("http://127.0.0.1:1/");
            // Created directly, not bound, so the test holds the only reference and destroys it
            // itself.
            PlayerService player = Robolectric.buildService(PlayerService.class).create().get();
            // A one-element array, because the anonymous listener cannot assign a local variable.
            boolean[] ended = new boolean[1];
            player.addPlayerStateListener(new PlayerService.PlayerStateListener() {
                public void onStartPlayingTrack(Track track) {
                }

                public void onFinishPlayingTrack(Track track) {
                    // Set only when the finished track is 104, so another track's end does not
                    // count.
                    ended[0] = track.getId() == 104;
                }

                public void onFinishPlayingQueue() {
                }

                public void onErrorHappened(PlayerService.PlayerError error) {
                }
            });
            // Queues only track 104 of album 202 and starts at index 0, so playback can only come
            // from the cached file.
            player.playNow(Collections.singletonList(new Track(104, "Rain Dance", null, null, null, null, null, 202, null)), 0);
            idleUntil(() -> ended[0]);
            assertTrue(ended[0]);
            player.onDestroy();
        } finally {
            // Resets the shared singletons and cache so later tests in the same process start
            // unsubscribed and with an empty cache.
            AppPreferences.getInstance(app).setSubscribed(false);
            AppPreferences.getInstance(app).setSubscriberStatusChecked(false);
            AudioCacheManager.reset();
            server.stop();
        }
    }
}
