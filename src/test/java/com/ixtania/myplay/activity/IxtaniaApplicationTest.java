/*
 * Checks what the manifest's Application does at launch. It exposes itself through static
 * accessors and schedules the store check job exactly once, even when initialization is asked for
 * again. It builds the brand hub manager from the server URL, API key, store id and country in
 * ApiConfig and AppPreferences, and it tracks foreground and background visibility. The brand hub
 * test uses a catch-all local server to see the manager's first request.
 */
package com.ixtania.myplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evernote.android.job.JobManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.selreto.manager.SelreToManager;

/** The launch: the manifest's Application starts and schedules what nothing else starts. */
@RunWith(RobolectricTestRunner.class)
public class IxtaniaApplicationTest {

    @Test
    public void launchSchedulesTheStoreCheckOnce() {
        // Both static accessors give back the Application that Robolectric created.
        assertSame(RuntimeEnvironment.getApplication(), IxtaniaApplication.getInstance());
        assertSame(RuntimeEnvironment.getApplication(), IxtaniaApplication.getContext());
        // The job is already scheduled by the time the test runs, so the launch alone schedules
        // it.
        assertFalse(JobManager.instance().getAllJobRequestsForTag("store_check_job").isEmpty());

        IxtaniaApplication.ensureInitialized();
        // A second initialization leaves exactly one request under the tag.
        assertTrue(JobManager.instance().getAllJobRequestsForTag("store_check_job").size() == 1);
    }

    @Test
    public void brandHubManagerIsMadeOnceFromTheSettings() throws Exception {
        final List<String> queries = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with "{}" and keeps path plus query, so the test can see which base
        // URL and parameters were used.
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            IxtaniaApplication app = IxtaniaApplication.getInstance();
            // Cleared so getSelreToManager has to build the manager from the settings set below.
            SelreToManager.instance = null;
            ApiConfig.getInstance(app).setServerUrl("brandhub_server_url",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/hub/");
            ApiConfig.getInstance(app).setApiKey("key");
            AppPreferences.getInstance(app).setStoreId(7);
            AppPreferences.getInstance(app).setCountryCode("IN");

            SelreToManager manager = app.getSelreToManager();
            // A second call returns the same manager.
            assertSame(manager, app.getSelreToManager());
            // Waits up to 5 seconds for the first request.
            for (int i = 0; i < 100 && queries.isEmpty(); i++) {
                Thread.sleep(50);
            }
            // Exactly one request shows that only one manager was built and started.
            assertEquals(1, queries.size());
            assertTrue(queries.get(0), queries.get(0).startsWith("/hub/"));
            assertTrue(queries.get(0), queries.get(0).contains("store_id=7"));
            assertTrue(queries.get(0), queries.get(0).contains("country=IN"));
        } finally {
            server.stop(0);
            // Reset even on failure so no later test sees this manager.
            SelreToManager.instance = null;
        }
    }

    @Test
    public void visibilityFollowsForegroundAndBackground() {
        // The visibility flag is static and follows the most recent foreground or background call.
        IxtaniaApplication.onAppForeground();
        assertTrue(IxtaniaApplication.isAppVisible());
        IxtaniaApplication.onAppBackground();
        assertFalse(IxtaniaApplication.isAppVisible());
    }
}
