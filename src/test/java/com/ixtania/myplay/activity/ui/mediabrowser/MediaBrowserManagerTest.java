/*
 * Checks MediaBrowserManager.toMediaItem, which turns a Track into a playable MediaItem. The
 * item's media id is the track id as text, its title is the track title, and its icon URI comes
 * from the track's image value. A full URL passes through unchanged. A path starting with "/" is
 * joined to the configured server. Blank art falls back to an android.resource URI for a drawable.
 */
package com.ixtania.myplay.activity.ui.mediabrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tracks become playable media-browser items whose icon is the track art the server names. */
@RunWith(RobolectricTestRunner.class)
public class MediaBrowserManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the image value varies between calls. The id 101L is what shows up as media id "101".
     */
    private static Track track(String imageUrl) {
        return new Track(101L, "Morning Raga", "First Light", "Asha Rao", imageUrl, null, null, 201L, "queue");
    }

    @Test
    public void trackBecomesAPlayableItemWithItsArt() {
        MediaBrowserCompat.MediaItem item = MediaBrowserManager.toMediaItem(track("http://127.0.0.1:9/image/101.png"));

        assertTrue(item.isPlayable());
        MediaDescriptionCompat description = item.getDescription();
        assertEquals("101", description.getMediaId());
        assertEquals("Morning Raga", description.getTitle().toString());
        assertEquals("http://127.0.0.1:9/image/101.png", description.getIconUri().toString());
    }

    @Test
    public void artGivenAsAServerPathIsResolvedAgainstTheContentServer() {
        ApiConfig.getInstance(context).setServerUrl("http://127.0.0.1:9/api/");

        assertEquals("http://127.0.0.1:9/image/101.png",
                MediaBrowserManager.toMediaItem(track("/image/101.png")).getDescription().getIconUri().toString());
        // Without art of its own, the item shows the app's default album tile.
        assertEquals("android.resource://com.ixtania.music.songs/drawable/background_home_tile_album_default",
                MediaBrowserManager.toMediaItem(track("  ")).getDescription().getIconUri().toString());
    }
}
