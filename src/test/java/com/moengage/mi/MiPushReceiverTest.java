/*
 * Checks the MoEngage start-up path against a loopback HTTP server. The server records the JSON
 * body of every request by path and always replies with an empty messagesInfo list. The SDK
 * config's server URL is pointed at that server before MoEngageTracker.initialize runs. The test
 * waits for the app-open inbox sync, then delivers a token through a package-scoped broadcast and
 * checks both the token post and the token the configuration provider stores.
 */
package com.moengage.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixtania.myplay.activity.util.analytics.MoEngageTracker;
import com.moengage.core.ConfigurationProvider;
import com.moengage.core.model.SdkConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The MoEngage set-up runs at launch and syncs push-amp on app open; a push token handed in to the
 * manifest's receiver is stored and sent to the SDK's server.
 */
@RunWith(RobolectricTestRunner.class)
public class MiPushReceiverTest {

    /**
     * ConcurrentHashMap because the server thread writes while the test thread polls; a later post
     * to the same path replaces the earlier body.
     */
    private final Map<String, JSONObject> posts = new ConcurrentHashMap<>();

    @Test
    public void setUpSyncsPushAmpAndAHandedInToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Confirms the SDK config is already populated before the test modifies it.
        assertEquals("YOUR_MOENGAGE_APP_ID", SdkConfig.getConfig().appId);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            // Reads the whole request body in 1 KB chunks until end of stream.
            for (int n; (n = in.read(chunk)) != -1; )
                buf.write(chunk, 0, n);
            try {
                posts.put(exchange.getRequestURI().getPath(), new JSONObject(buf.toString("UTF-8")));
            } catch (Exception e) {
                posts.put(exchange.getRequestURI().getPath(), new JSONObject());
            }
            byte[] reply = "{\"messagesInfo\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            // Set before initialize so every request made during start-up reaches the local
            // server.
            SdkConfig.getConfig().serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            MoEngageTracker.initialize(app);
            JSONObject inbox = waitFor("/v1/getAndroidInboxMessages");
            assertTrue(inbox.getJSONObject("query_params").getBoolean("on_app_open"));

            // setPackage limits delivery to this app's receivers; the token extra is what should
            // be stored and sent.
            app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                    .setPackage(app.getPackageName()).putExtra("token", "tok-1"));
            // Idling the main looper delivers the broadcast to the receiver.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("tok-1", waitFor("/v2/device/token").getString("push_id"));
            assertEquals("tok-1", ConfigurationProvider.getInstance(app).getPushToken());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds; on failure the message lists every path
     * seen so far.
     */
    private JSONObject waitFor(String path) throws InterruptedException {
        for (int i = 0; i < 200 && !posts.containsKey(path); i++)
            Thread.sleep(50);
        assertTrue(posts.keySet().toString(), posts.containsKey(path));
        return posts.get(path);
    }
}
