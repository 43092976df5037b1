/*
 * Runs the brand hub row end to end against an in-process HTTP server on a free loopback port. The
 * handler records each request's API-KEY header and replies with a fixed two-brand payload. The
 * test points ApiConfig at that server, clears the manager singleton, builds SelreToView inside a
 * real activity, and pumps the main looper until the row reports loaded. It then taps both brand
 * logos and checks, through Opener, which kind of fragment each tap asks to open.
 */
package com.ixtania.sdk.selreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.brand.web.BrandWebFragment;
import app.selreto.manager.SelreToManager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.sdk.selreto.ui.fragments.BrandFragment;
import com.ixtania.sdk.selreto.ui.fragments.BrandListingFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The home's brand hub row: made as the home listing makes it, it has the application's manager
 * load the brands from the brand server (with the app's API key) and opens a tapped brand.
 */
@RunWith(RobolectricTestRunner.class)
public class SelreToViewTest {

    /**
     * The first brand has no url and the second does; the fragment-type assertions below depend on
     * that difference.
     */
    private static final String BRANDS = "{\"response\":{\"brand_bucket_title\":\"Top brands\",\"data\":["
            + "{\"id\":\"7\",\"name\":\"Cola\",\"logo\":\"http://127.0.0.1/l7.png\"},"
            + "{\"id\":\"9\",\"name\":\"Shoes\",\"logo\":\"http://127.0.0.1/l9.png\",\"url\":\"http://127.0.0.1/promo\"}]}}";

    /**
     * Written by the server's handler thread and read by the test thread after the load wait.
     */
    private final List<String> apiKeys = new ArrayList<>();
    private final List<BrandFragment> opened = new ArrayList<>();

    @Test
    public void rowShowsTheServersBrandsAndOpensOne() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back from getAddress to build the
        // base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/provider/content/brand/brandlist", exchange -> {
            apiKeys.add(exchange.getRequestHeaders().getFirst("API-KEY"));
            byte[] bytes = BRANDS.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            // Cleared before the URL is set and again in finally, so no manager instance outlives
            // this test or leaks in from an earlier one.
            SelreToManager.instance = null;
            ApiConfig.getInstance(RuntimeEnvironment.getApplication())
                    .setServerUrl("brandhub_server_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            SelreToView row = new SelreToView(activity);
            row.setListener(new Opener());
            activity.setContentView(row);
            // Up to 200 rounds of 25 ms, about five seconds. The sleep gives the HTTP thread time
            // to answer, and idling the paused main looper runs the UI work it posted.
            for (int i = 0; i < 200 && !row.isLoaded(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(row.isLoaded());
            assertEquals("Top brands", row.titleView.getText().toString());
            assertEquals(2, row.adapter.items.size());
            // Only the key's length, 32 characters, is checked, not its value.
            assertEquals(32, apiKeys.get(0).length());

            // Children are taken in adapter order: child 0 is the brand without a url and child 1
            // the brand with one.
            row.brandList.getChildAt(0).findViewById(R.id.iv_brand_logo).performClick();
            row.brandList.getChildAt(1).findViewById(R.id.iv_brand_logo).performClick();
            assertTrue(opened.get(0) instanceof BrandListingFragment);
            assertTrue(opened.get(1) instanceof BrandWebFragment);
            assertEquals("http://127.0.0.1/promo", opened.get(1).getArguments().getString("WEB_URL"));
        } finally {
            server.stop(0);
            SelreToManager.instance = null;
        }
    }

    /**
     * Only openSelreToScreen records anything; the other callbacks stay empty because the test
     * asserts on opened fragments alone.
     */
    private class Opener implements SelreToView.OnSelreToViewEventListener {
        public void onSelreToError() { }

        public void onSelreToLoaded() { }

        public void onBrandHudEmpty() { }

        public void openSelreToScreen(BrandFragment fragment, String brandId, boolean fromSideMenu, String source,
                                      boolean fullScreen, String adId) {
            opened.add(fragment);
        }

        public void closeSelreToScreen(BrandFragment fragment) { }

        public void openSelreToLink(String url) { }
    }
}
