/*
 * Checks the value rules of the media models. MediaItem identity depends on id and type only, with
 * the type compared regardless of case. MediaType lookup maps server names and returns null for
 * unknown ones. Podcasts sort by release date, and era radio comes from the bucket type. A
 * MediaItem must survive a Java serialization round trip. Track equality depends on the id, and
 * Track copies carry lists of their own.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Identity of media items and the mapping of server type names to {@link MediaType}. */
public class MediaItemTest {

    /**
     * Every field except id, type and title is fixed, so items differ only in the values a test
     * passes.
     */
    private static MediaItem item(long id, String type, String title) {
        return new MediaItem(id, title, "album", "artist", "img", "big", type, 0, 0L, "home");
    }

    @Test
    public void itemsWithSameIdAndTypeAreOneItemWhateverTheirOtherFields() {
        MediaItem a = item(42, "album", "First title");
        // "album" and "ALBUM" with different titles still make one item: equal, with the same
        // hash, so a HashSet holding one finds the other.
        MediaItem b = item(42, "ALBUM", "Other title");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());

        Set<MediaItem> set = new HashSet<>();
        set.add(a);
        assertTrue(set.contains(b));
    }

    @Test
    public void sameIdOfAnotherTypeIsAnotherItem() {
        assertNotEquals(item(42, "album", "t"), item(42, "playlist", "t"));
        assertNotEquals(item(42, "track", "t"), item(43, "track", "t"));
    }

    @Test
    public void serverTypeNamesMapToMediaTypesInAnyCase() {
        assertSame(MediaType.PLAYLIST, MediaType.getMediaItemByName("playlist"));
        // Lookup ignores case, so "Artist_Old" finds ARTIST_OLD; an unknown or null name gives
        // null rather than a default.
        assertSame(MediaType.ARTIST_OLD, MediaType.getMediaItemByName("Artist_Old"));
        // the social server names a track "song"
        assertSame(MediaType.TRACK, MediaType.getMediaItemByName("song"));
        assertNull(MediaType.getMediaItemByName("nonsense"));
        assertNull(MediaType.getMediaItemByName(null));
    }

    @Test
    public void itemOfUnknownTypeIsTreatedAsTrackAndSetMediaTypeRoundTrips() {
        MediaItem unknown = item(1, "nonsense", "t");
        // An item whose type name maps to nothing still reports TRACK; setMediaType then overrides
        // the stored type.
        assertSame(MediaType.TRACK, unknown.getMediaType());

        MediaItem video = item(2, "track", "t");
        video.setMediaType(MediaType.VIDEO_PLAYLIST);
        assertSame(MediaType.VIDEO_PLAYLIST, video.getMediaType());
    }

    @Test
    public void analyticsNameOfArtistIsOnDemandRadioAndOfOldArtistIsArtist() {
        assertEquals("On Demand Radio", MediaType.getMediaItemName(MediaType.ARTIST));
        assertEquals("Artist", MediaType.getMediaItemName(MediaType.ARTIST_OLD));
    }

    @Test
    public void podcastEpisodesSortOldestFirstAndEraRadioComesFromItsBucket() {
        // Plain Gson reads content_id, type and release_date; DateComparator puts release_date
        // 1000 ahead of 2000.
        MediaItem newer = new Gson().fromJson("{\"content_id\":1,\"type\":\"track\",\"release_date\":2000}", MediaItem.class);
        MediaItem older = new Gson().fromJson("{\"content_id\":2,\"type\":\"track\",\"release_date\":1000}", MediaItem.class);
        List<MediaItem> list = new ArrayList<>(Arrays.asList(newer, older));
        Collections.sort(list, new MediaItem.DateComparator());
        assertSame(older, list.get(0));

        assertFalse(newer.isEraRadio());
        // isEraRadio turns true only after the bucket type is set to "era_radio".
        newer.setBucketType("era_radio");
        assertTrue(newer.isEraRadio());
    }

    @Test
    public void itemSurvivesSerializationAsIntentsCarryIt() throws Exception {
        MediaItem original = item(7, "podcast", "Show");
        original.setMediaContentType(MediaContentType.PODCAST);
        // screensource is written directly to the field and read back through getScreenSource
        // after the round trip.
        original.screensource = "search";

        // Written to bytes and read back with object streams, the way a Serializable extra passes
        // through an Intent.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(original);
        out.close();
        MediaItem copy = (MediaItem) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(original, copy);
        assertEquals("Show", copy.getTitle());
        assertSame(MediaContentType.PODCAST, copy.getMediaContentType());
        assertEquals("search", copy.getScreenSource());
    }

    @Test
    public void tracksAreTheSameTrackByIdAndCopiesShareNoLists() {
        Track track = new Track(5, "t", "a", "s", "i", "b", null, 9, "home");
        track.setSourceList(new ArrayList<>(Arrays.asList("home")));
        // The copy equals the original but owns its source list: adding "search" to the copy's
        // list leaves the original's list at one entry.
        Track copy = track.copy();
        assertEquals(track, copy);
        copy.getSourceList().add("search");
        assertEquals(1, track.getSourceList().size());
        // Tracks that differ only in id are not equal.
        assertFalse(track.equals(new Track(6, "t", "a", "s", "i", "b", null, 9, "home")));
    }
}
