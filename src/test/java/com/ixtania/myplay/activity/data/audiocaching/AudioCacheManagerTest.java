/*
 * Exercises the static AudioCacheManager over its SQLite database. Each test starts from a deleted
 * database with the manager's state reset and the subscription folders set up. Tracks are inserted
 * with a state string, an album id and a playlist id, then moved through states and read back by
 * id, by download id, as lists and as album or playlist states. A reset in the middle of a test
 * makes later reads reopen the database, so they show what was written to it. Media details, pings
 * and the status kept with details go through the same database, and keptStatus reads that table
 * directly.
 */
package com.ixtania.myplay.activity.data.audiocaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixtania.myplay.activity.data.dao.ixtania.ContentPingIxtania;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The cache database: a download recorded as queued moves through its states to cached with its
 * file, and is found again (also after the database is reopened); a deleted one is gone. An
 * album's state follows its downloaded tracks, and a downloaded album is listed with its kept
 * details; a kept ping is handed out once; the status kept with an item (a followed artist) stays
 * when its details are kept again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioCacheManagerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The reset comes first so the manager holds nothing from an earlier test when the
        // database file is deleted; initFolders is needed before getTracksFolder builds paths
        // below.
        AudioCacheManager.reset();
        context.deleteDatabase(AudioCacheManager.DB_NAME);
        SubscriptionChecker.initFolders(context);
    }

    @After
    public void tearDown() {
        // Leaves no manager state behind for the next test class.
        AudioCacheManager.reset();
    }

    /**
     * Builds a track's metadata JSON; for example, metadata(101, "Morning Raga") gives content_id
     * 101, that title and album "First Light".
     */
    private static String metadata(long id, String title) {
        return "{\"response\":{\"content_id\":" + id + ",\"title\":\"" + title + "\",\"album_name\":\"First Light\"}}";
    }

    @Test
    public void downloadChangesStateAndIsFoundAgain() {
        // An unknown track is NOT_CACHED and has a null local path.
        assertEquals(CacheStatus.CacheState.NOT_CACHED, AudioCacheManager.getTrackCacheState(context, "101"));
        assertNull(AudioCacheManager.getTrackLocalPath(context, "101", false));

        AudioCacheManager.insertTrack(context, "101", "", metadata(101, "Morning Raga"),
                CacheStatus.CacheState.QUEUED.toString(), "201", "0");
        // A queued track has the empty path it was inserted with, which is not null, and it is not
        // yet in the cached list.
        assertEquals(CacheStatus.CacheState.QUEUED, AudioCacheManager.getTrackCacheState(context, "101"));
        assertEquals("", AudioCacheManager.getTrackLocalPath(context, "101", false));
        assertTrue(AudioCacheManager.getCachedTracks(context).isEmpty());

        // Download id 77 is tied to track 101 so a finished download can be matched back to its
        // track.
        AudioCacheManager.setTrackDownloadId(context, "101", 77L);
        AudioCacheManager.updateTrackCacheState(context, "101", CacheStatus.CacheState.CACHING.toString());
        assertEquals("101", AudioCacheManager.getIdForDownload(context, 77L, true));

        // The file lies inside the subscription tracks folder, so it counts as cached in
        // subscription mode below.
        String path = SubscriptionChecker.getTracksFolder(true) + "/audio_101.cache";
        AudioCacheManager.updateTrackCacheState(context, "101", path, null, CacheStatus.CacheState.CACHED.toString());

        // After the reset every read comes from the reopened database.
        AudioCacheManager.reset();
        assertTrue(AudioCacheManager.isTrackCached(context, "101"));
        assertEquals(CacheStatus.CacheState.CACHED, AudioCacheManager.getTrackCacheState(context, "101", true));
        assertEquals(path, AudioCacheManager.getTrackFilePath(context, "101"));
        List<MediaItem> cached = AudioCacheManager.getCachedTracks(context);
        assertEquals(1, cached.size());
        // The id and title of the listed track are parsed from the stored metadata.
        assertEquals(101, cached.get(0).getId());
        assertEquals("Morning Raga", cached.get(0).getTitle());
        assertEquals("Morning Raga", AudioCacheManager.getTrack(context, "101").getTitle());
    }

    @Test
    public void fileOutsideTheSubscriptionFolderDoesNotCountInSubscriptionMode() {
        // The file lies in the folder for non-subscription mode.
        AudioCacheManager.insertTrack(context, "102", SubscriptionChecker.getTracksFolder(false) + "/audio_102.cache",
                metadata(102, "River Song"), CacheStatus.CacheState.CACHED.toString(), "0", "0");

        assertEquals(CacheStatus.CacheState.CACHED, AudioCacheManager.getTrackCacheState(context, "102", false));
        // The same CACHED row is NOT_CACHED in subscription mode, and its local path there is
        // empty, because the file is outside that folder.
        assertEquals(CacheStatus.CacheState.NOT_CACHED, AudioCacheManager.getTrackCacheState(context, "102", true));
        assertEquals("", AudioCacheManager.getTrackLocalPath(context, "102", true));
    }

    @Test
    public void deletedDownloadIsGoneAndFailedOnesAreOnlySaved() {
        AudioCacheManager.insertTrack(context, "103", "", metadata(103, "City Lights"),
                CacheStatus.CacheState.FAILED.toString(), "0", "0");
        // A failed track is not among the cached songs but is among the saved ones.
        assertTrue(AudioCacheManager.getCachedSongs(context).isEmpty());
        assertEquals(1, AudioCacheManager.getSavedSongs(context).size());

        // Delete reports whether a row was removed: true the first time, false the second.
        assertTrue(AudioCacheManager.deleteTrack(context, "103"));
        assertFalse(AudioCacheManager.deleteTrack(context, "103"));
        assertEquals(CacheStatus.CacheState.NOT_CACHED, AudioCacheManager.getTrackCacheState(context, "103"));
        assertTrue(AudioCacheManager.getSavedSongs(context).isEmpty());
    }

    @Test
    public void albumStateFollowsItsDownloadedTracks() {
        assertEquals(CacheStatus.CacheState.NOT_CACHED, AudioCacheManager.getAlbumCacheState(context, "201"));

        // Album 201 gets one CACHED track and one QUEUED track; the queued one also belongs to
        // playlist 301.
        AudioCacheManager.insertTrack(context, "101", "/t/101", metadata(101, "Morning Raga"),
                CacheStatus.CacheState.CACHED.toString(), "201", "0");
        AudioCacheManager.insertTrack(context, "102", "", metadata(102, "River Song"),
                CacheStatus.CacheState.QUEUED.toString(), "201", "301");
        // One cached and one queued track make the album CACHING, and the playlist holding the
        // queued track is CACHING too.
        assertEquals(CacheStatus.CacheState.CACHING, AudioCacheManager.getAlbumCacheState(context, "201"));
        assertEquals(CacheStatus.CacheState.CACHING, AudioCacheManager.getPlaylistCacheState(context, "301"));

        AudioCacheManager.updateTrackCacheState(context, "102", "/t/102", null, CacheStatus.CacheState.CACHED.toString());
        // With both tracks CACHED the album is CACHED; one FAILED track then makes the whole album
        // FAILED.
        assertEquals(CacheStatus.CacheState.CACHED, AudioCacheManager.getAlbumCacheState(context, "201"));

        AudioCacheManager.updateTrackCacheState(context, "101", CacheStatus.CacheState.FAILED.toString());
        assertEquals(CacheStatus.CacheState.FAILED, AudioCacheManager.getAlbumCacheState(context, "201"));
    }

    @Test
    public void downloadedAlbumIsListedAndItsDetailsReadFromAFile() throws Exception {
        String details = "{\"id\":201,\"title\":\"First Light\"}";
        // Details are kept for two albums, but only 201 gets a cached track.
        AudioCacheManager.saveMediaDetails(context, "201", "ALBUM", details);
        AudioCacheManager.saveMediaDetails(context, "202", "ALBUM", "{\"id\":202,\"title\":\"Night\"}");
        AudioCacheManager.insertTrack(context, "101", "/t/101", metadata(101, "Morning Raga"),
                CacheStatus.CacheState.CACHED.toString(), "201", "0");

        // Only album 201 is listed, because it is the only one with a cached track.
        List<MediaSetDetails> albums = AudioCacheManager.getCachedAlbums(context);
        assertEquals(1, albums.size());
        assertEquals("First Light", albums.get(0).getTitle());
        String path = AudioCacheManager.getCachedAlbumPath(context, "201");
        // The album path names a file holding exactly the saved details JSON; album 202, with no
        // cached track, gives "".
        assertEquals(details, new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        assertEquals("", AudioCacheManager.getCachedAlbumPath(context, "202"));
    }

    @Test
    public void keptPingIsHandedOutOnceAndDetailsAreFoundAgain() {
        ContentPingIxtania ping = new ContentPingIxtania();
        ping.setContentId("101");
        AudioCacheManager.savePing(context, ping);

        // The first read hands the kept ping out and the second returns null, so a ping is given
        // out only once.
        assertEquals("101", AudioCacheManager.getPendingPing(context).getContentId());
        assertNull(AudioCacheManager.getPendingPing(context));

        AudioCacheManager.saveMediaDetails(context, "301", "playlist", "{\"title\":\"Evening\"}");
        // Saving details again for the same id replaces them, and the later JSON is returned.
        AudioCacheManager.saveMediaDetails(context, "301", "playlist", "{\"title\":\"Evening Mix\"}");
        assertEquals("{\"title\":\"Evening Mix\"}", AudioCacheManager.getCachedPlaylistResponse(context, "301"));
    }

    @Test
    public void followedArtistStatusIsKeptWithItsDetails() {
        // The status can be set before any details exist; the call returns true and there is still
        // no response to read.
        assertTrue(AudioCacheManager.updateCacheStatus(context, "401", "1", MediaType.ARTIST_OLD));
        assertNull(AudioCacheManager.getCachedPlaylistResponse(context, "401"));

        // Saving the details afterwards keeps the status "1" set earlier.
        AudioCacheManager.saveMediaDetails(context, "401", MediaType.ARTIST_OLD.toString(), "{\"title\":\"Asha\"}");
        assertEquals("{\"title\":\"Asha\"}", AudioCacheManager.getCachedPlaylistResponse(context, "401"));
        assertEquals("1", keptStatus("401"));

        // A later status change updates the same row.
        AudioCacheManager.updateCacheStatus(context, "401", "0", MediaType.ARTIST_OLD);
        assertEquals("0", keptStatus("401"));
    }

    /**
     * Reads the status column straight from the details table; the count assertion shows that
     * repeated saves and updates leave a single row for the id.
     */
    private String keptStatus(String mediaId) {
        android.database.Cursor cursor = context.openOrCreateDatabase(AudioCacheManager.DB_NAME, 0, null).rawQuery(
                "SELECT status FROM " + CacheStatus.MEDIA_DETAILS_TABLE + " WHERE media_id=?", new String[]{mediaId});
        try {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
}
