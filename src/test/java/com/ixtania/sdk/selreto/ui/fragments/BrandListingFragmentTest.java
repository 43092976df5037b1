/*
 * Exercises BrandListingFragment against a loopback HTTP server chosen by path suffix. It serves a
 * promo for paths ending in /brand_promo, a listing with one bucket per BucketType for paths
 * ending in /listing, and an empty data array for anything else. setUp builds those payloads,
 * starts the server, points SelreTo at it, constructs a SelreToManager and installs a listener
 * that records list-cell clicks. Each test attaches the fragment, waits until both the listing and
 * the promo row are loaded, and lays out the RecyclerView at a fixed size so every row is bound
 * before tapping cells; tearDown stops the server and clears the manager singleton.
 */
package com.ixtania.sdk.selreto.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.brand.list.holder.BucketHolder;
import app.selreto.manager.SelreToManager;
import data.model.Brand;
import data.model.BucketType;

import com.ixtania.music.songs.R;
import com.ixtania.sdk.selreto.ISelreToItem;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;
import com.ixtania.sdk.selreto.SelreTo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * A brand's screen against a brand server on 127.0.0.1: its promo row and listing buckets are
 * laid out, and a tapped cell reaches the app with the items of its bucket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrandListingFragmentTest {

    private HttpServer server;
    /**
     * Filled only by onSelreToItemClickInList, so it stays empty when a tap reports nothing.
     */
    private final ArrayList<ISelreToItem> clickedItems = new ArrayList<>();
    /**
     * Stays -1 until a list click is reported.
     */
    private int clickedPosition = -1;

    @Before
    public void setUp() throws Exception {
        StringBuilder buckets = new StringBuilder();
        // One bucket per enum constant, so the listing holds exactly BucketType.values().length
        // buckets and each row type appears once.
        for (BucketType type : BucketType.values()) {
            if (buckets.length() > 0) {
                buckets.append(',');
            }
            // Each bucket's id is its viewType, and its title and type are its key. It holds two
            // items: "1"+viewType with three detail sub-items, and "2"+viewType with no details.
            // If viewType were 4, the ids would be "14" and "24".
            buckets.append("{\"id\":\"").append(type.viewType).append("\",\"title\":\"").append(type.key)
                    .append("\",\"bucket_image\":\"\",\"bucket_type\":\"").append(type.key).append("\",\"content\":[")
                    .append("{\"id\":\"1").append(type.viewType).append("\",\"title\":\"A\",\"song_count\":3,\"details\":[")
                    .append("{\"id\":\"5\",\"title\":\"a\"},{\"id\":\"6\",\"title\":\"b\"},{\"id\":\"7\",\"title\":\"c\"}]},")
                    .append("{\"id\":\"2").append(type.viewType).append("\",\"title\":\"B\",\"type_id\":\"22\"}]}");
        }
        final String listing = "{\"response\":{\"data\":[" + buckets + "]}}";
        // A single promo bucket in the music-video style; the first test checks which row type
        // that style becomes.
        final String promo = "{\"response\":{\"data\":[{\"bucket_id\":\"p1\",\"bucket_style\":\"bucket_type_music_video\","
                + "\"bucket_title\":\"Promo\",\"bucket_image\":\"\"}]}}";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/provider/content/brand/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Anything that is neither promo nor listing gets an empty data array, so extra brand
            // requests still succeed.
            byte[] bytes = (path.endsWith("/brand_promo") ? promo : path.endsWith("/listing") ? listing
                    : "{\"response\":{\"data\":[]}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        // The port is known only after the server is bound, because it was created with port 0.
        SelreTo.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The new manager is not kept; tearDown resets SelreToManager.instance after each test.
        new SelreToManager(RuntimeEnvironment.getApplication(), "key", "3", "IN", "music");
        SelreTo.setSelreToItemClickListener(new OnSelreToItemClickListener() {
            @Override
            public void onSelreToItemClick(ISelreToItem item, int position) {
            }

            @Override
            public void onSelreToItemClickInList(ArrayList<ISelreToItem> items, int position) {
                clickedItems.addAll(items);
                clickedPosition = position;
            }

            @Override
            public void onSelreToBucketSwipe(String bucketName, int position) {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        SelreToManager.instance = null;
    }

    @Test
    public void promoAndListingBucketsAreShownAndCellTapsReachTheApp() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Brand brand = new Brand(new JSONObject("{\"id\":\"7\",\"name\":\"Cola\"}"));
        BrandListingFragment fragment = BrandListingFragment.newInstance(brand);
        // commitNow attaches the fragment synchronously, so its view exists before the wait
        // starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Both requests finish off the main thread; waitFor idles the main looper between checks
        // so their results get applied.
        waitFor(() -> fragment.listing != null && fragment.promoRow != null);
        // One adapter row per listing bucket, plus the promo row at index 0.
        assertEquals(BucketType.values().length + 1, fragment.adapter.getItemCount());
        // the promo style "music video" is shown as 16x9 playlist artwork
        assertEquals(BucketType.BUCKET_TYPE_PLAYLIST_16X9_ARTWORK.viewType, fragment.adapter.buckets.get(0).rowType);

        // The list is the first child of the fragment's root view.
        RecyclerView list = (RecyclerView) ((ViewGroup) fragment.getView()).getChildAt(0);
        // An exact 1080 by 20000 size is tall enough for every bucket row to be laid out, so the
        // holder lookups below find each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Confirms that every adapter row got a child view, which the later
        // findViewHolderForAdapterPosition calls rely on.
        assertEquals(fragment.adapter.getItemCount(), list.getChildCount());

        // Position 1 is the first listing bucket, right after the promo row.
        BucketHolder row = (BucketHolder) list.findViewHolderForAdapterPosition(1);
        RecyclerView cells = row.getRecyclerView();
        assertTrue(cells.getChildCount() > 0);
        View cell = cells.getChildAt(0);
        cell.performClick();
        // Both items of the tapped bucket are reported with index 0. The first item's id is "1"
        // followed by the row type, just as setUp built it.
        assertEquals(2, clickedItems.size());
        assertEquals(0, clickedPosition);
        assertEquals("1" + fragment.adapter.buckets.get(1).rowType, clickedItems.get(0).getId());
        assertNotNull(cell.findViewById(R.id.imgCellPoster));
    }

    @Test
    public void tappingAnEmptySubItemSlotOfATripleCellReportsNothing() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BrandListingFragment fragment = BrandListingFragment.newInstance(new Brand(new JSONObject("{\"id\":\"7\",\"name\":\"Cola\"}")));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.listing != null && fragment.promoRow != null);
        RecyclerView list = (RecyclerView) ((ViewGroup) fragment.getView()).getChildAt(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Scans for the triple-type bucket. One always exists because setUp emits a bucket for
        // every BucketType.
        int triple = 0;
        while (fragment.adapter.buckets.get(triple).rowType != BucketType.BUCKET_TYPE_TRIPLE.viewType) {
            triple++;
        }

        // the bucket's second item ("B") has no sub-items
        RecyclerView cells = ((BucketHolder) list.findViewHolderForAdapterPosition(triple)).getRecyclerView();
        // Position 1 in the bucket is item "B", which was built without details.
        View cell = cells.findViewHolderForAdapterPosition(1).itemView;
        cell.findViewById(R.id.secondItemLay).performClick();
        cell.findViewById(R.id.thirdItemLay).performClick();
        // Neither slot tap may reach onSelreToItemClickInList.
        assertTrue(clickedItems.isEmpty());
    }

    /**
     * Polls the condition every 10 ms for up to five seconds, idling the main looper each round so
     * posted UI work runs.
     */
    private static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (!condition.call()) {
                // Fails with "timed out" once the deadline passes and the condition is still
                // false.
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
