/*
 * Parses listing JSON and set-details JSON with the Gson instances of GsonProvider and checks what
 * the model getters return. The listing is read in EXPOSED_MODE, so fields the models do not
 * expose stay unset. The first listing test reads both buckets and a tile, and the second checks
 * that the tile's source section stays null. Set details are read in the sequence mode, and tracks
 * are asked for with a section name.
 */
package com.ixtania.myplay.activity.data.dao.ixtania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.ixtania.myplay.activity.util.GsonProvider;

import org.junit.Test;

import java.util.List;

/** The listing JSON as the home screens read it: through the exposed-only Gson of GsonProvider. */
public class HomeListingJsonTest {

    /**
     * Two buckets. The first is recommended, carries a source_section and holds one playlist tile.
     * The second has type "22", an empty title and an "items" array in place of "contents".
     */
    private static final String LISTING = "{\"code\":200,\"message\":\"ok\",\"response\":{\"count\":2,"
            + "\"total_pages\":3,\"listings\":["
            + "{\"id\":\"b1\",\"type\":\"playlist\",\"title\":\"Top playlists\",\"recommended\":true,"
            + "\"source_section\":\"not read\",\"contents\":["
            + "{\"id\":11,\"title\":\"Hits\",\"content_type\":\"playlist\",\"image_url\":\"http://127.0.0.1/i.jpg\","
            + "\"follow_status\":1,\"track_count\":25}]},"
            + "{\"id\":\"b2\",\"type\":\"22\",\"title\":\"\",\"items\":[]}]}}";

    @Test
    public void listingIsReadIntoBucketsAndTiles() {
        IxtaniaResponse<HomeListingResponse> response = GsonProvider.getInstance()
                .getGson(GsonProvider.EXPOSED_MODE)
                .fromJson(LISTING, new TypeToken<IxtaniaResponse<HomeListingResponse>>() { }.getType());

        assertEquals(200, response.getCode());
        HomeListingResponse page = response.getData();
        assertEquals(3, page.getTotalPages());
        List<HomeListingData> listings = page.getListings();
        assertEquals(2, listings.size());

        HomeListingData first = listings.get(0);
        assertEquals("playlist", first.getType());
        assertTrue(first.isRecommended());
        assertTrue(first.hasTitle());
        HomeListingContent tile = first.getContents().get(0);
        assertEquals(11L, tile.getId());
        assertEquals("Hits", tile.getTitle());
        assertEquals("playlist", tile.getContentType());
        assertEquals(1, tile.getFollowStatus());
        assertEquals(25, tile.getTrackCount());

        HomeListingData second = listings.get(1);
        assertEquals("22", second.getType());
        // An empty title makes hasTitle false. The bucket counts as an empty listing, and
        // getContents is null because the JSON never sends "contents".
        assertFalse(second.hasTitle());
        assertTrue(second.isEmptyListing());
        assertNull(second.getContents());
    }

    @Test
    public void screenStateIsNotReadFromTheServer() {
        IxtaniaResponse<HomeListingResponse> response = GsonProvider.getInstance()
                .getGson(GsonProvider.EXPOSED_MODE)
                .fromJson(LISTING, new TypeToken<IxtaniaResponse<HomeListingResponse>>() { }.getType());
        HomeListingContent tile = response.getData().getListings().get(0).getContents().get(0);
        // Null even though the bucket JSON has a source_section: the exposed-only Gson fills no
        // screen state from the reply.
        assertNull(tile.getSourceSection());
    }

    @Test
    public void setDetailsGiveQueueTracksTaggedWithTheSection() {
        String json = "{\"id\":3,\"title\":\"Album\",\"type\":\"album\",\"tracks\":["
                + "{\"id\":31,\"title\":\"One\",\"album_name\":\"Album\",\"album_id\":3,\"singers\":\"S\","
                + "\"content_type_id\":\"110\"},{\"id\":32,\"title\":\"Two\"}]}";
        MediaSetDetails details = GsonProvider.getInstance().getGson(GsonProvider.sequence)
                .fromJson(json, MediaSetDetails.class);

        // getTracks tags each track with the section passed in; track 32, with only an id and a
        // title, still comes through as the second entry.
        List<Track> tracks = details.getTracks("search");
        assertEquals(2, tracks.size());
        Track one = tracks.get(0);
        assertEquals(31L, one.getId());
        assertEquals("S", one.getArtistName());
        assertEquals("search", one.getSourceSection());
        // Track 31 reports itself as a podcast; its JSON sets content_type_id to "110".
        assertTrue(one.isPodcast());
        assertEquals("Two", tracks.get(1).details.getTitle());
        // A MediaItem built from the details takes ALBUM from their type "album".
        assertSame(MediaType.ALBUM, new MediaItem(details).getMediaType());
    }
}
