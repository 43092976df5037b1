/*
 * Checks that a push token handed to the app's messaging service ends up in a device record sent
 * to the analytics server. A local server collects the JSON body of each POST to /device, and the
 * analytics server URL is pointed at it before the tracker is registered again. A NEW_TOKEN intent
 * is then passed through Firebase's service starter, and the service it started is built and sent
 * a start command. The test polls until a collected record carries the token. The finally block
 * destroys the service, stops the server and clears the URL, because ApiConfig is shared by later
 * tests in the same run.
 */
package com.ixtania.myplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.iid.zzaw;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.util.analytics.AnalyticsTracker;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The push-messaging service of the manifest: a new token the platform hands it reaches the device record. */
@RunWith(RobolectricTestRunner.class)
public class MyFcmMessageListenerServiceTest {

    @Test
    public void newTokenFromThePlatformReachesTheDeviceRecord() throws Exception {
        // Copy-on-write, because the handler thread adds records while the test thread iterates
        // over them.
        final List<JSONObject> devices = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/device", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            // Reads the whole request body in 1 KB chunks until the stream ends.
            for (int n; (n = in.read(chunk)) != -1; )
                buf.write(chunk, 0, n);
            // A body that is not JSON is skipped, and the request is still answered.
            try {
                devices.add(new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8)));
            } catch (Exception ignored) {
            }
            // The length 2 matches the "{}" body written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MyFcmMessageListenerService> controller = null;
        try {
            ApiConfig.getInstance(app).setServerUrl("analytics_server_url", "http://127.0.0.1:" + server.getAddress().getPort());
            // The tracker is unregistered and registered again after the URL change.
            AnalyticsTracker.unregister(app);
            AnalyticsTracker.register(app);

            // Firebase's in-process service starter, as FirebaseInstanceId hands it a new token: it queues the
            // intent and starts the manifest's MESSAGING_EVENT service, which the system then creates.
            shadowOf(app).clearStartedServices();
            zzaw.zza().zza(app, new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-tok-7"));
            // The started intent must name this service class, showing the manifest maps the
            // messaging event to it.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(MyFcmMessageListenerService.class.getName(), started.getComponent().getClassName());
            // Create, then startCommand with flags 0 and start id 1, delivering the token intent
            // as the system would.
            controller = Robolectric.buildService(MyFcmMessageListenerService.class, started).create().startCommand(0, 1);

            String token = null;
            // Up to 200 rounds of 50 ms, about 10 seconds, idling the main looper each time. Every
            // record is rescanned on each round, so a later record without "tkn" sets token back
            // to null.
            for (int i = 0; i < 200 && token == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                for (JSONObject device : devices)
                    token = device.optString("tkn", null);
            }
            assertEquals("push-tok-7", token);
        } finally {
            if (controller != null)
                controller.destroy();
            server.stop(0);
            // Clearing the URL keeps later tests from posting to the stopped server.
            ApiConfig.getInstance(app).setServerUrl("analytics_server_url", null);
        }
    }
}
