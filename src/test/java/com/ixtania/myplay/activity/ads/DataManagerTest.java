/*
 * Runs DataManager searches and favourite changes against local servers. The search helper points
 * the shared ApiConfig at a server and starts a search with an Outcome listener. It then idles the
 * main looper until a result or an error arrives, giving up after about 10 seconds. One test moves
 * the same singleton between ContentServer, a server that always answers 503, and a device with no
 * active network. The other checks the favourite-song count kept in the user preferences.
 */
package com.ixtania.myplay.activity.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.SearchResponse;
import com.ixtania.myplay.server.ContentServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Map;

/** The API facade end to end: a search through DataManager against servers on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keeps only the last success map or error type.
     */
    private static class Outcome implements ResponseListener {
        Map<String, Object> result;
        ErrorType error;

        @Override
        public void onStart(int requestId) {
        }

        @Override
        public void onSuccess(int requestId, Map<String, Object> responseObjects) {
            result = responseObjects;
        }

        @Override
        public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
            error = errorType;
        }
    }

    /**
     * The URL is set before each search so the single DataManager instance is reused against
     * different servers. It polls up to 1000 times at 10 ms and stops at the first result or
     * error.
     */
    private Outcome search(String serverUrl) throws InterruptedException {
        ApiConfig.getInstance(context).setServerUrl(serverUrl);
        Outcome outcome = new Outcome();
        DataManager.getInstance(context).search("River", "track", "0", "10", outcome, "search", false);
        for (int i = 0; i < 1000 && outcome.result == null && outcome.error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome;
    }

    @Test
    public void searchReachesTheListenerAndFailuresDoToo() throws Exception {
        ContentServer content = ContentServer.start();
        try {
            // The search result sits under the "response_key_search" key as a SearchResponse.
            SearchResponse found = (SearchResponse) search(content.getBaseUrl()).result.get("response_key_search");
            assertEquals("River Song", found.getItems().get(0).getTitle());
        } finally {
            content.stop();
        }

        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // A 503 with length -1 sends no body, and it is expected to map to
            // INTERNAL_SERVER_APPLICATION_ERROR.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        try {
            assertEquals(ErrorType.INTERNAL_SERVER_APPLICATION_ERROR,
                    search("http://127.0.0.1:" + failing.getAddress().getPort() + "/").error);

            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the search fails as NO_CONNECTIVITY, even though the server
            // is still up.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            assertTrue(search("http://127.0.0.1:" + failing.getAddress().getPort() + "/").error == ErrorType.NO_CONNECTIVITY);
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void favouriteSongsAreCountedUpAndDown() throws Exception {
        ContentServer content = ContentServer.start();
        try {
            ApiConfig.getInstance(context).setServerUrl(content.getBaseUrl());
            DataManager manager = DataManager.getInstance(context);
            // Starts from zero so the counts below do not depend on earlier tests.
            manager.getUserPrefs().setFavouriteSongCount(0);
            manager.addFavorite("101", "song", new Outcome());
            // The count is checked right after the call without waiting for the server, so it
            // changes when the call is made. Adding as "song" and removing as "TRACK" both count
            // against the same song total.
            assertEquals(1, manager.getUserPrefs().getFavouriteSongCount());
            manager.removeFavorite("101", "TRACK", new Outcome());
            assertEquals(0, manager.getUserPrefs().getFavouriteSongCount());
        } finally {
            content.stop();
        }
    }
}
