/*
 * Plays a lengthened song from home and waits for the trivia dialog. The catalogue is copied with
 * City Lights' length raised from 5 to 600 seconds, and a loopback relay sits in front of the
 * content server. The relay forwards every request and rewrites the server's address to its own in
 * non-media answers, so all later requests also pass through it. It releases media in small timed
 * chunks, so the song is still playing when the trivia appears. The app starts from its launcher
 * activity, and the home screen is built from the intent the launcher starts. The test then
 * scrolls to City Lights, taps it, and moves the clock until a TriviaDialog is shown. tearDown
 * stops the player, the relay and the server, which the test stores in fields.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static com.ixtania.myplay.activity.ui.AppUnderTest.find;
import static com.ixtania.myplay.activity.ui.fragments.FullMusicPlayerFragmentTest.drawFrame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.OnApplicationStartsActivity;
import com.ixtania.myplay.activity.ui.dialogs.TriviaDialog;
import com.ixtania.myplay.server.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Executors;

/** The player bar's trivia: a song played from home for 15 s brings up the trivia dialog. */
@RunWith(RobolectricTestRunner.class)
public class TriviaDialogTest {

    /**
     * The fields carry what the test starts over to tearDown, which stops it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private PlayerService player;
    private HttpServer relay;

    /**
     * Closes the player first, then stops the relay at once (0 s delay), then the server through
     * AppUnderTest.stop.
     */
    @After
    public void tearDown() {
        player.onDestroy();
        relay.stop(0);
        AppUnderTest.stop(server);
    }

    /**
     * A loopback relay to the server that hands out the songs at about the pace they play, as a
     * network does (Robolectric's audio takes a song as fast as it comes); other answers pass with
     * the relay's address.
     */
    private static HttpServer pacedRelay(String target) throws IOException {
        // Port 0 lets the system pick a free loopback port.
        HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The relay's own host:port, which replaces the target's in forwarded non-media answers.
        String self = "127.0.0.1:" + relay.getAddress().getPort();
        relay.createContext("/", exchange -> {
            try {
                // Forwards the same path and query to the target with the same method.
                HttpURLConnection c = (HttpURLConnection) new URL("http://" + target + exchange.getRequestURI()).openConnection();
                c.setRequestMethod(exchange.getRequestMethod());
                // A request body is forwarded with its content type only when it is non-empty.
                byte[] body = exchange.getRequestBody().readAllBytes();
                if (body.length > 0) {
                    c.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
                    c.setDoOutput(true);
                    c.getOutputStream().write(body);
                }
                int code = c.getResponseCode();
                // Error answers (400 and up) are read from the error stream; a null stream becomes
                // an empty body.
                InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
                byte[] answer = in == null ? new byte[0] : in.readAllBytes();
                boolean media = exchange.getRequestURI().getPath().startsWith("/media/");
                if (!media) {
                    // ISO_8859_1 maps each byte to one char and back, so the bytes survive the
                    // round trip and only occurrences of the target's address change.
                    answer = new String(answer, StandardCharsets.ISO_8859_1).replace(target, self).getBytes(StandardCharsets.ISO_8859_1);
                }
                if (c.getContentType() != null) {
                    exchange.getResponseHeaders().set("Content-Type", c.getContentType());
                }
                // -1 tells HttpServer there is no body; otherwise the exact length is announced.
                exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
                // 1600-byte chunks with 100 ms after each media chunk give about 16,000 bytes per
                // second; for example, a 160,000-byte file takes about 10 s.
                for (int at = 0; at < answer.length; at += 1600) {
                    exchange.getResponseBody().write(answer, at, Math.min(1600, answer.length - at));
                    exchange.getResponseBody().flush();
                    if (media) {
                        Thread.sleep(100);
                    }
                }
            } catch (Exception e) {
                // the song's stream ends early
            } finally {
                exchange.close();
            }
        });
        // A cached thread pool serves requests in parallel, so a slow media stream does not hold
        // up other requests.
        relay.setExecutor(Executors.newCachedThreadPool());
        relay.start();
        return relay;
    }

    @Test
    public void triviaShowsOnceASongHasPlayed15Seconds() throws Exception {
        // City Lights (first of home's Top Tracks) made ten minutes long, so it is still playing.
        File catalogue = File.createTempFile("catalogue", ".json");
        // The exact text is replaced; if the catalogue does not contain it, the file is copied
        // unchanged.
        Files.write(catalogue.toPath(), new String(Files.readAllBytes(Paths.get(ContentServer.CATALOGUE_PATH)), StandardCharsets.UTF_8)
                .replace("\"release_year\": \"2021\", \"seconds\": 5,", "\"release_year\": \"2021\", \"seconds\": 600,")
                .getBytes(StandardCharsets.UTF_8));
        server = ContentServer.start(catalogue, 0);
        // Strips the scheme and the trailing slash to leave host:port, the form pacedRelay
        // replaces.
        relay = pacedRelay(server.getBaseUrl().replaceAll("^http://|/$", ""));
        String relayUrl = "http://127.0.0.1:" + relay.getAddress().getPort() + "/";
        AppPreferences.refresh(app);
        DataManager.getInstance(app).releaseInstance();
        ApiConfig.getInstance(app).setServerUrl(relayUrl);
        // The config address also points at the relay, so config answers are rewritten too.
        AppPreferences.getInstance(app).setConfigUrls(Collections.singletonMap("config_url", relayUrl + "config"));
        AppPreferences.getInstance(app).setSelectedLanguages("english");
        player = Robolectric.buildService(PlayerService.class).create().get();
        // Binding to PlayerService returns this instance's binder, so the app drives the same
        // player the test checks.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), player.onBind(null));
        // The launcher, its splash and the home screen it opens.
        OnApplicationStartsActivity splash = Robolectric.buildActivity(OnApplicationStartsActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity then takes it
        // to build HomeActivity.
        AppUnderTest.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        AppUnderTest.idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
        RecyclerView list = home.findViewById(R.id.home_browse_by_fragmant_container).findViewById(R.id.recyclerView);
        AppUnderTest.idleUntil(() -> list.getChildCount() > 0);
        // Down the home screen to Top Tracks.
        for (int i = 0; i < 30 && find(list, "City Lights") == null; i++) {
            // Scrolls up to 30 times by 100 px, running the clock after each scroll so new rows
            // bind.
            list.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // From here frames are drawn only by drawFrame, in step with the clock advanced below.
        ShadowChoreographer.setPaused(true);
        View tile = find(list, "City Lights");
        // Climbs from the title to the nearest ancestor that has a click listener, which is the
        // tile.
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        AppUnderTest.idleUntil(() -> player.getState() == PlayerService.PlayerState.PLAYING);

        // 17 s of clock: the bar's 2 s wait for the details, then its 15 s count.
        for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof TriviaDialog); i++) {
            // Up to 250 rounds of 100 ms, 25 s of clock, drawing a frame each round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawFrame();
            Thread.sleep(2);
        }

        Dialog trivia = ShadowDialog.getLatestDialog();
        // The message shows which dialog was the latest when the check fails.
        assertTrue(String.valueOf(trivia), trivia instanceof TriviaDialog && trivia.isShowing());
        TextView song = trivia.findViewById(R.id.tvSongName);
        // startsWith accepts text that follows the song's name.
        assertTrue(song.getText().toString(), song.getText().toString().startsWith("City Lights"));
    }
}
