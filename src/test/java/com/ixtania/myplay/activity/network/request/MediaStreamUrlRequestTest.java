/*
 * Checks MediaStreamUrlRequest from both ends: a request is built for a MediaItem, sent with
 * ApiRequest.execute to a ContentServer that setUp starts anew for each test and tearDown stops,
 * and its reply is turned by parseResponse into a map read by string keys. The first two tests
 * cover a track and an album. The third saves a live reply to a file and parses it again from
 * cachedPath after the server is gone. The last feeds hand-built replies to parseResponse and
 * expects a different exception for each status and body.
 */
package com.ixtania.myplay.activity.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.PlayerOption;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.ServerException;
import com.ixtania.myplay.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The request playback rests on: the details of a track with its playable URL, and of an album
 * with its tracks, from the stand-in content server; the same reply read from a file kept on the
 * device; and the replies that end in an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaStreamUrlRequestTest {

    private ContentServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The Robolectric application is the context that ApiRequest.execute needs to send a
        // request.
        context = RuntimeEnvironment.getApplication();
        server = ContentServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only the id and the type string are set; everything else is null or zero. In these tests
     * "track" gives MediaTrackDetails, while "album" and "playlist" give MediaSetDetails.
     */
    private static MediaItem item(long id, String type) {
        return new MediaItem(id, null, null, null, null, null, type, 0, 0, null);
    }

    /**
     * Sending and parsing are two calls, so a test can also stop after execute and keep the raw
     * reply, as the cached-file test does.
     */
    private Map<String, Object> fetch(MediaStreamUrlRequest request) throws Exception {
        ApiRequest.ContentRequest reply = new ApiRequest().execute(request, context);
        return request.parseResponse(reply);
    }

    @Test
    public void trackDetailsCarryAUrlThatPlays() throws Exception {
        MediaItem track = item(101, "track");
        // The two middle strings are left empty. The last argument is passed on as given and is
        // not checked by any assertion.
        Map<String, Object> result = fetch(new MediaStreamUrlRequest(server.getBaseUrl(), "", "", track,
                PlayerOption.OPTION_PLAY_NOW, "2,3,1"));

        MediaTrackDetails details = (MediaTrackDetails) result.get("response_key_media_details");
        assertEquals(101, details.getId());
        assertEquals("Morning Raga", details.getTitle());
        // assertSame shows that the map hands back the very MediaItem the request was built with.
        assertSame(track, result.get("response_key_media_item"));
        assertEquals(PlayerOption.OPTION_PLAY_NOW, result.get("response_key_player_option"));

        // The track's URL is opened as a player would open it, which proves it points to media on
        // the running server.
        HttpURLConnection media = (HttpURLConnection) new URL(details.getMediaUrl()).openConnection();
        assertEquals(200, media.getResponseCode());
        try (InputStream in = media.getInputStream()) {
            // Only the first four bytes are read. They must spell RIFF, the start of a RIFF (WAV)
            // container.
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertEquals("RIFF", new String(head, StandardCharsets.US_ASCII));
        }
    }

    @Test
    public void albumDetailsListTheAlbumTracks() throws Exception {
        // A null last argument is accepted here, so the request does not need it for an album.
        Map<String, Object> result = fetch(new MediaStreamUrlRequest(server.getBaseUrl(), "", "", item(202, "album"),
                PlayerOption.OPTION_ADD_TO_QUEUE, null));

        MediaSetDetails details = (MediaSetDetails) result.get("response_key_media_details");
        assertEquals("Neon Nights", details.getTitle());
        assertEquals(2, details.getTracks().size());
        assertEquals("City Lights", details.getTracks().get(0).getTitle());
    }

    @Test
    public void replyKeptOnTheDeviceIsReadFromItsFile() throws Exception {
        MediaStreamUrlRequest online = new MediaStreamUrlRequest(server.getBaseUrl(), "", "", item(301, "playlist"),
                null, null);
        ApiRequest.ContentRequest reply = new ApiRequest().execute(online, context);
        // The raw body is written to a temp file, which stands in for a reply kept on the device.
        File kept = File.createTempFile("playlist", ".json");
        kept.deleteOnExit();
        Files.write(kept.toPath(), reply.responseBody.getBytes(StandardCharsets.UTF_8));
        // The server is stopped early so that the parse below can only read the file. The request
        // is then built with an empty base URL.
        server.stop();

        // The reply has a path and status 200 but no responseBody, so parseResponse has to take
        // the body from cachedPath.
        ApiRequest.ContentRequest cached = new ApiRequest.ContentRequest();
        cached.cachedPath = kept.getPath();
        cached.statusCode = 200;
        Map<String, Object> result = new MediaStreamUrlRequest("", "", "", item(301, "playlist"),
                PlayerOption.OPTION_PLAY_NEXT, null).parseResponse(cached);

        MediaSetDetails details = (MediaSetDetails) result.get("response_key_media_details");
        assertEquals("Evening Calm", details.getTitle());
        assertEquals(3, details.getTracks().size());
        assertEquals(PlayerOption.OPTION_PLAY_NEXT, result.get("response_key_player_option"));
    }

    @Test
    public void malformedOrRefusedRepliesEndInErrors() throws Exception {
        // One request serves all three replies, because parseResponse depends only on the reply it
        // is given.
        MediaStreamUrlRequest request = new MediaStreamUrlRequest("", "", "", item(101, "track"), null, null);

        // The status here is 200, yet a body that is not JSON still ends in NetworkCheck, so a
        // success status alone does not let a reply through.
        ApiRequest.ContentRequest html = new ApiRequest.ContentRequest();
        html.statusCode = 200;
        html.responseBody = "<html>gateway</html>";
        try {
            request.parseResponse(html);
            fail("a body that is not JSON was read");
        } catch (NetworkCheck expected) {
            // expected
        }

        // A 401 raises AuthException even though its body, {}, is valid JSON: the status is
        // checked as well as the body.
        ApiRequest.ContentRequest refused = new ApiRequest.ContentRequest();
        refused.statusCode = 401;
        refused.responseBody = "{}";
        try {
            request.parseResponse(refused);
            fail("a refused reply was read");
        } catch (AuthException expected) {
            // expected
        }

        // A 500 with a JSON body raises ServerException, not AuthException, so the exception type
        // depends on the status code.
        ApiRequest.ContentRequest broken = new ApiRequest.ContentRequest();
        broken.statusCode = 500;
        broken.responseBody = "{\"response\":{}}";
        try {
            request.parseResponse(broken);
            fail("a server error was read");
        } catch (ServerException expected) {
            assertTrue(true);
        }
    }
}
