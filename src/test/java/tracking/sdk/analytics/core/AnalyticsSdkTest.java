/*
 * Runs AnalyticsSdk against a loopback HTTP server with /event and /device contexts. Both are
 * handled by answer, which stores the parsed JSON body, replies with a chosen status and releases
 * one semaphore permit per post. setUp fixes the Android id, empties the events and devices
 * tables, sets the base URL and initialises the SDK, so each test starts with nothing stored.
 * Tests wait on the semaphores for posts and poll the database with waitForRows to see what
 * remains stored; eventStatus lets a test make /event refuse posts.
 */
package tracking.sdk.analytics.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.provider.Settings;

import app.database.Database;
import app.database.statement.DeleteStatement;
import app.database.statement.InsertStatement;
import app.database.statement.QueryCallback;
import app.event.tracking.EventParams;
import com.ixtania.myplay.activity.data.dao.ixtania.ContentPingIxtania;
import com.ixtania.myplay.activity.util.analytics.AnalyticsTracker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The SDK against a server on loopback: events are stored, posted to /event and removed once
 * accepted; a refused post keeps the event for the next send; the device registers at /device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsSdkTest {

    private HttpServer server;
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private final List<JSONObject> devices = new CopyOnWriteArrayList<>();
    /**
     * Released once per request, even when reading the body fails, so tryAcquire counts requests
     * rather than successful posts.
     */
    private final Semaphore eventPosts = new Semaphore(0);
    private final Semaphore devicePosts = new Semaphore(0);
    /**
     * volatile because the server thread reads it on each /event request while the test thread
     * changes it.
     */
    private volatile int eventStatus = 200;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/event", exchange -> answer(exchange, events, eventPosts, eventStatus));
        server.createContext("/device", exchange -> answer(exchange, devices, devicePosts, 200));
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        // A fixed device id so the did field can be asserted.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Database.init(app);
        // Both tables are emptied before init, so rows left by a previous test cannot be sent or
        // counted.
        Database.getInstance().delete(new DeleteStatement("events", null));
        Database.getInstance().delete(new DeleteStatement("devices", null));

        // Set before init so the SDK's very first requests already reach the local server.
        AnalyticsSdk.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        AnalyticsSdk.init(app, "app-key", "MUSIC", "aff-1", "musicapp", true);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void eventIsStoredPostedAndRemovedOnceAccepted() throws Exception {
        AnalyticsSdk.getInstance().trackEvent(new EventParams("SEARCH_CLICK").put("keyword", "abc"));

        assertTrue(eventPosts.tryAcquire(10, TimeUnit.SECONDS));
        JSONObject body = events.get(0);
        assertEquals("SEARCH_CLICK", body.getString("event"));
        // Event parameters arrive in property as a query-string, here keyword=abc.
        assertEquals("keyword=abc", body.getString("property"));
        assertEquals("app-key", body.getString("app_key"));
        assertEquals("device-1", body.getString("did"));
        assertEquals("5", body.getString("type"));
        // The row is removed only after the server accepts the post, so reaching zero rows proves
        // the removal.
        waitForRows("events", 0);
    }

    @Test
    public void trackerPlayEventCarriesItsParametersWithTheDeviceAppAndUser() throws Exception {
        ContentPingIxtania ping = new ContentPingIxtania();
        ping.setMediaType("track");
        ping.setPlayType("stream");
        ping.setAlbumId("77");
        ping.setContentId("5");
        ping.setDuration(30);
        ping.setSource("search");
        ping.setBufferTime(2000);
        // Goes through AnalyticsTracker, which maps the ping's fields to the short parameter names
        // checked below.
        AnalyticsTracker.sendMediaPingEvent(ping);
        assertTrue(eventPosts.tryAcquire(10, TimeUnit.SECONDS));
        JSONObject guest = events.get(0);
        assertEquals("MEDIA_STREAM", guest.getString("event"));
        // Wrapping in & lets each expected pair match whole, so "&cid=5&" cannot match inside
        // cid=55.
        String property = "&" + guest.getString("property") + "&";
        // Buffer time 2000 is expected as buff=2; media type and play type are expected as the
        // codes ctype=21 and stype=1.
        for (String expected : new String[] {"&cid=5&", "&length=30&", "&pid=77&", "&ctype=21&", "&stype=1&", "&buff=2&", "&src=search&"}) {
            assertTrue(property, property.contains(expected));
        }
        // Before any login, the event carries the guest user id and type shown here.
        assertEquals("HA-1234", guest.getString("uid"));
        assertEquals("HA-AUTO", guest.getString("utype"));
        assertEquals("aff-1", guest.getString("aff_id"));
        assertEquals("MUSIC", guest.getString("service_id"));
        assertEquals(16, guest.getInt("sdkv"));
        assertEquals("ANDROID", guest.getString("os"));

        // After sendLoginEvent, the next event carries the logged-in user's id, name and type;
        // events.get(1) is that second post.
        AnalyticsSdk.getInstance().sendLoginEvent("u42", "listener", "EMAIL");
        AnalyticsSdk.getInstance().trackEvent(new EventParams("MEDIA_STREAM").put("pid", "77"));
        assertTrue(eventPosts.tryAcquire(10, TimeUnit.SECONDS));
        JSONObject user = events.get(1);
        assertEquals("u42", user.getString("uid"));
        assertEquals("listener", user.getString("uname"));
        assertEquals("EMAIL", user.getString("utype"));
    }

    @Test
    public void refusedEventIsKeptAndSentFirstOnTheNextSend() throws Exception {
        // With a 500 reply, the posted event must stay stored.
        eventStatus = 500;
        AnalyticsSdk.getInstance().trackEvent(new EventParams("APP_LAUNCH"));
        assertTrue(eventPosts.tryAcquire(10, TimeUnit.SECONDS));
        // Gives the SDK time to process the refused reply before the row count is taken.
        Thread.sleep(300);
        assertEquals(1, countRows("events"));

        eventStatus = 200;
        AnalyticsSdk.getInstance().trackEvent(new EventParams("SEARCH_CLICK"));
        // Two more posts are expected: the kept APP_LAUNCH resent first, then SEARCH_CLICK.
        // events.get(0) is the refused attempt.
        assertTrue(eventPosts.tryAcquire(2, 10, TimeUnit.SECONDS));
        assertEquals("APP_LAUNCH", events.get(1).getString("event"));
        assertEquals("SEARCH_CLICK", events.get(2).getString("event"));
        waitForRows("events", 0);
    }

    @Test
    public void eventsAWeekOldAreDroppedUnsentWhenTheSdkStarts() throws Exception {
        InsertStatement old = new InsertStatement("events");
        old.put("data", "{\"event\":\"OLD\"}");
        // Created eight days ago in seconds, now/1000 minus 691200, which is past the one-week
        // limit.
        old.put("created_on", System.currentTimeMillis() / 1000 - 8 * 24 * 60 * 60);
        Database.getInstance().insert(old);

        // A second init, so its start-up pass sees the old row.
        AnalyticsSdk.init(RuntimeEnvironment.getApplication(), "app-key", "MUSIC", "aff-1", "musicapp", true);

        assertEquals(0, countRows("events"));
        // No post within 500 ms shows the row was dropped rather than sent.
        assertFalse(eventPosts.tryAcquire(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void deviceRegistersInTheForegroundThenSendsTheLoggedInUser() throws Exception {
        // A started activity, even with null, moves the SDK to the foreground, which should
        // trigger device registration.
        AnalyticsSdk.getInstance().getLifecycleCallbacks().onActivityStarted(null);

        assertTrue(devicePosts.tryAcquire(10, TimeUnit.SECONDS));
        JSONObject registration = devices.get(0);
        assertFalse(registration.has("type"));
        assertEquals("app-key", registration.getString("app_key"));
        assertEquals("MUSIC", registration.getString("service_id"));
        assertEquals("device-1", registration.getString("did"));
        // The device row stays stored after registration, unlike accepted events.
        waitForRows("devices", 1);

        AnalyticsSdk.getInstance().sendLoginEvent("u42", "listener", "EMAIL");
        assertTrue(devicePosts.tryAcquire(10, TimeUnit.SECONDS));
        JSONObject update = devices.get(1);
        // A login after registration posts a type "3" update carrying the user id.
        assertEquals("3", update.getString("type"));
        assertEquals("u42", update.getString("uid"));
    }

    @Test
    public void userWhoLoggedInBeforeTheDeviceRegisteredIsKeptAfterARestart() throws Exception {
        // Here login comes before registration, and two device posts follow.
        AnalyticsSdk.getInstance().sendLoginEvent("u42", "listener", "EMAIL");
        AnalyticsSdk.getInstance().getLifecycleCallbacks().onActivityStarted(null);
        assertTrue(devicePosts.tryAcquire(2, 10, TimeUnit.SECONDS));
        waitForRows("devices", 1);

        // Re-initialising acts as a restart; the stored user must still be attached to the next
        // event.
        AnalyticsSdk.init(RuntimeEnvironment.getApplication(), "app-key", "MUSIC", "aff-1", "musicapp", true);
        AnalyticsSdk.getInstance().trackEvent(new EventParams("APP_LAUNCH"));
        assertTrue(eventPosts.tryAcquire(10, TimeUnit.SECONDS));
        assertEquals("u42", events.get(0).getString("uid"));
        assertEquals("EMAIL", events.get(0).getString("utype"));
    }

    @Test
    public void acceptedPushTokenIsKeptAndNotSentAgain() throws Exception {
        // A token update posts type "4" with the token in tkn.
        AnalyticsSdk.getInstance().updateFcmToken("tok-1");
        assertTrue(devicePosts.tryAcquire(10, TimeUnit.SECONDS));
        assertEquals("4", devices.get(0).getString("type"));
        assertEquals("tok-1", devices.get(0).getString("tkn"));
        // Lets the SDK record the accepted token before the same token is offered again.
        Thread.sleep(300);

        AnalyticsSdk.getInstance().updateFcmToken("tok-1");
        // The repeated token must produce no post within 500 ms.
        assertFalse(devicePosts.tryAcquire(500, TimeUnit.MILLISECONDS));
    }

    /**
     * Serves both contexts. If reading, parsing or replying throws, the exchange is closed with no
     * reply, and the permit is still released in finally.
     */
    private static void answer(HttpExchange exchange, List<JSONObject> bodies, Semaphore posts, int status) {
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = in.read(chunk)) != -1)
                buf.write(chunk, 0, n);
            bodies.add(new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8)));
            byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        } catch (Exception e) {
            exchange.close();
        } finally {
            posts.release();
        }
    }

    private static int countRows(String table) {
        // Stays -1 when the cursor has no row, so a failed count never equals an expected count.
        final int[] count = {-1};
        Database.getInstance().query("SELECT COUNT(*) FROM " + table, new QueryCallback() {
            @Override
            public void onResult(Cursor cursor) {
                if (cursor.moveToFirst())
                    count[0] = cursor.getInt(0);
            }
        });
        return count[0];
    }

    /**
     * Polls every 50 ms for up to ten seconds, then asserts once more so a timeout fails showing
     * the last count.
     */
    private static void waitForRows(String table, int expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (countRows(table) != expected && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertEquals(expected, countRows(table));
    }
}
