/*
 * Runs Robolectric tests against the static AudioCacheManager, whose rows live in the database
 * named by DB_NAME. Each test starts from a reset manager and a deleted database. Tracks are
 * inserted with a state string and with metadata JSON wrapped under "response". The test then runs
 * one of the manager's start-up jobs and reads the stored states or the started service back. The
 * subscribed flag in AppPreferences decides whether startDownloader does anything, so tearDown
 * turns it off again.
 */
package com.ixtania.myplay.activity.data.audiocaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistVideo;
import com.ixtania.myplay.activity.util.GsonProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home screen's start-up jobs on the offline cache: saved tracks whose file is gone are no
 * longer offline, and queued downloads are handed on again only for a subscriber.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfflineAvailabilityTest {

    /**
     * The application the tests run in; the continue-listening test replaces it because its Config
     * names another application class.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Resetting the manager and deleting its database file keeps rows from an earlier test out
        // of counts such as the size of getCachedTracks.
        AudioCacheManager.reset();
        app.deleteDatabase(AudioCacheManager.DB_NAME);
    }

    @After
    public void tearDown() {
        // Subscribed goes back to false, the state the queued-download test and the other test
        // class expect to start from.
        AppPreferences.getInstance(app).setSubscribed(false);
        AudioCacheManager.reset();
    }

    /**
     * Builds a track's stored metadata: a TRACK MediaItem with this id and title, serialized by
     * the sequence-mode Gson and set as the value of "response".
     */
    private static String metadata(long id, String title) {
        MediaItem item = new MediaItem(id, title, null, null, null, null, MediaType.TRACK.toString(), 0, 0, null);
        return "{\"response\":" + GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(item) + "}";
    }

    @Test
    public void cachedTrackWithoutItsFileIsDropped() throws Exception {
        // Only track 1 gets a real file; track 2 points at a path that is never created, so the
        // availability check must drop it and keep track 1.
        File present = new File(app.getFilesDir(), "audio_1.cache");
        present.createNewFile();
        String cached = CacheStatus.CacheState.CACHED.toString();
        AudioCacheManager.insertTrack(app, "1", present.getAbsolutePath(), metadata(1, "Kept"), cached, "0", "0");
        AudioCacheManager.insertTrack(app, "2", new File(app.getFilesDir(), "gone").getAbsolutePath(),
                metadata(2, "Gone"), cached, "0", "0");

        // After the check, track 2 reads back NOT_CACHED and getCachedTracks counts only the one
        // track whose file exists.
        AudioCacheManager.checkTracksAvailability(app);

        assertEquals(CacheStatus.CacheState.CACHED, AudioCacheManager.getTrackCacheState(app, "1"));
        assertEquals(CacheStatus.CacheState.NOT_CACHED, AudioCacheManager.getTrackCacheState(app, "2"));
        assertEquals(1, AudioCacheManager.getCachedTracks(app).size());
    }

    @Test
    public void savedVideoPlaylistIsListedOnceItsVideosAreInTheCache() {
        MediaItem video = new MediaItem(7, "Clip", null, null, null, null, MediaType.VIDEO.toString(), 0, 0, null);
        List<MediaItem> videos = Collections.singletonList(video);
        String reply = "{\"response\":{\"title\":\"Road Trip\",\"items\":[{\"id\":7}]}}";
        // The first save of playlist "55" happens while video 7 is not yet cached, so
        // loadPlaylistVideos returns nothing and adds no id.
        AudioCacheManager.cacheTracks(app, videos, "55", reply);
        // Out list that loadPlaylistVideos fills with the ids of the playlists it returns.
        ArrayList<String> ids = new ArrayList<>();
        assertTrue(AudioCacheManager.loadPlaylistVideos(app, ids).isEmpty());

        // Once video 7 is stored as CACHED, saving the same playlist again lists it: "55" lands in
        // ids, and the title comes from the saved reply.
        AudioCacheManager.insertVideo(app, "7", null, null, CacheStatus.CacheState.CACHED.toString());
        AudioCacheManager.cacheTracks(app, videos, "55", reply);
        List<PlaylistVideo> playlists = AudioCacheManager.loadPlaylistVideos(app, ids);

        assertEquals(Collections.singletonList("55"), ids);
        assertEquals("Road Trip", playlists.get(0).getTitle());
        assertEquals(1, playlists.get(0).getVideos().size());
    }

    @Test
    @Config(application = com.ixtania.myplay.activity.TestIxtaniaApplication.class)
    public void continueListeningShowsTheLastPlayedFirstWithoutRepeats() {
        // Read again because this method's Config swaps in a different application class from the
        // one setUp saw.
        app = RuntimeEnvironment.getApplication();
        AudioCacheManager.saveMediaItem(app, "11", "album", "First", null, null, null);
        AudioCacheManager.saveMediaItem(app, "12", "playlist", "Second", null, null, null);
        // Saving item 11 a second time moves it to the front rather than adding it twice, so the
        // list holds 2 entries, 11 then 12.
        AudioCacheManager.saveMediaItem(app, "11", "album", "First", null, null, null);

        List<ContinueListeningItem> items = AudioCacheManager.getContinueListeningItems();

        assertEquals(2, items.size());
        assertEquals(11, items.get(0).getContentId());
        assertEquals(12, items.get(1).getContentId());
    }

    @Test
    public void queuedDownloadsResumeOnlyForASubscriber() {
        // A track queued with no file path, waiting for the downloader to pick it up.
        AudioCacheManager.insertTrack(app, "3", null, metadata(3, "Waiting"),
                CacheStatus.CacheState.QUEUED.toString(), "0", "0");

        AppPreferences.getInstance(app).setSubscribed(false);
        // With subscribed off, no service is started at all.
        AudioCacheManager.startDownloader(app);
        assertNull(shadowOf(app).getNextStartedService());

        AppPreferences.getInstance(app).setSubscribed(true);
        AudioCacheManager.startDownloader(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(SubscriptionChecker.DOWNLOADER, started.getComponent().getClassName());
        // The resumed download carries download_type 6, the same value the subscriber download in
        // SubscriptionCheckerTest carries.
        assertEquals(6, started.getIntExtra("download_type", 0));
    }
}
