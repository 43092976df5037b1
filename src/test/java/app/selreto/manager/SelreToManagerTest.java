/*
 * Runs SelreToManager and a BrandListingRequest against an HttpServer on a free port of 127.0.0.1.
 * The server answers paths ending in /brandlist with brandsBody and every other brand path with
 * LISTING, and it records each raw query and API-KEY header. setUp points SelreTo at that server.
 * Each test builds a manager whose listener is the Loaded recorder, then polls with waitFor, which
 * also runs the tasks posted to the paused main looper, since results reach the listener through
 * those tasks. tearDown clears the static SelreToManager.instance so the next test builds its own
 * manager.
 */
package app.selreto.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.selreto.network.ApiException;
import app.selreto.network.RequestManager;
import app.selreto.network.ResponseListener;
import app.selreto.network.ResponseParser;
import app.selreto.parser.BrandItemsParser;
import app.selreto.request.BrandListingRequest;
import data.model.Brand;
import data.model.BrandBanner;
import data.model.BrandType;
import data.model.BucketType;
import data.model.ContentItem;

import com.ixtania.sdk.selreto.SelreTo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The brand hub against a brand server on 127.0.0.1: the brand list loaded by SelreToManager, a
 * brand's listing, and a brand asked for by a deep link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelreToManagerTest {

    /**
     * Two brands. The first gives type "premium". The second gives no type but has a url, and the
     * test expects it to come out as BRAND_TYPE_NORMAL.
     */
    private static final String BRANDS = "{\"response\":{\"brand_bucket_title\":\"Brands\",\"data\":["
            + "{\"id\":\"7\",\"name\":\"Cola\",\"logo\":\"http://127.0.0.1/l7.png\",\"image\":\"http://127.0.0.1/i7.png\",\"type\":\"premium\"},"
            + "{\"id\":\"9\",\"name\":\"Shoes\",\"logo\":\"http://127.0.0.1/l9.png\",\"url\":\"http://127.0.0.1/promo\"}]}}";

    /**
     * Two buckets. The first holds one item with an id and one without, and the test expects only
     * the item with the id to become a cell. The second bucket's type "unknown" is expected to map
     * to BUCKET_TYPE_DEFAULT.
     */
    private static final String LISTING = "{\"response\":{\"data\":["
            + "{\"id\":\"b1\",\"title\":\"Hits\",\"bucket_image\":\"\",\"bucket_type\":\"BUCKET_TYPE_GRID\",\"content\":["
            + "{\"id\":\"101\",\"title\":\"Song\",\"type_id\":\"21\",\"details\":[{\"id\":\"5\",\"title\":\"Sub\"}]},"
            + "{\"title\":\"no id, dropped\"}]},"
            + "{\"id\":\"b2\",\"title\":\"Other\",\"bucket_image\":\"\",\"bucket_type\":\"unknown\",\"content\":[]}]}}";

    private HttpServer server;
    private Context context;
    /**
     * Volatile because the server's handler thread reads these while a test changes them between
     * loads.
     */
    private volatile int status = 200;
    private volatile String brandsBody = BRANDS;
    /**
     * Both lists are filled on the server thread under the lock on queries, and are read by the
     * test only after waitFor has seen a result.
     */
    private final List<String> queries = new ArrayList<>();
    private final List<String> apiKeys = new ArrayList<>();

    /**
     * The manager holds its listener only through a WeakReference, so this field is what keeps the
     * recorder reachable.
     */
    private final Loaded loaded = new Loaded();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which setUp then reads back through
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/webservice/provider/content/brand/", exchange -> {
            synchronized (queries) {
                queries.add(exchange.getRequestURI().getRawQuery());
                apiKeys.add(exchange.getRequestHeaders().getFirst("API-KEY"));
            }
            String path = exchange.getRequestURI().getPath();
            // The path decides the body: a brand list request gets the current brandsBody, and any
            // other request under this context gets the listing.
            byte[] bytes = (path.endsWith("/brandlist") ? brandsBody : LISTING).getBytes(StandardCharsets.UTF_8);
            // The status is sent with a full body even when it is 500, so the failure case rests
            // on the status and not on a missing body.
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        // The context path above sits under this base, so requests built from the SDK's server URL
        // arrive at the handler.
        SelreTo.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/webservice");
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the singleton keeps a manager from an earlier test from answering in the next
        // one.
        SelreToManager.instance = null;
    }

    @Test
    public void brandListIsFetchedAndParsedIntoBrands() {
        SelreToManager manager = newManager();

        // No load() call is made here, so constructing the manager is enough to start the first
        // fetch.
        waitFor(() -> loaded.calls > 0);
        assertEquals("Brands", loaded.title);
        assertEquals(2, loaded.brands.size());
        Brand cola = loaded.brands.get(0);
        assertEquals("7", cola.id);
        assertEquals("http://127.0.0.1/l7.png", cola.logoUrl);
        assertEquals(BrandType.BRAND_TYPE_PREMIUM, cola.type);
        assertEquals(BrandType.BRAND_TYPE_NORMAL, loaded.brands.get(1).type);
        assertEquals("http://127.0.0.1/promo", loaded.brands.get(1).url);
        assertTrue(manager.hasBrands());
        // The brand list query carries store, country and product in the order given to the
        // constructor.
        assertEquals("store_id=3&country=IN&product=music", queries.get(0));
        // lowercase hex MD5 of "secret"
        assertEquals("5eb65d433a752f20d1da4eb86c784c8a", apiKeys.get(0));
    }

    @Test
    public void failedOrUnreadableListGivesNoBrands() {
        // The first load gets a 500, and the listener is still called, once, with null brands.
        status = 500;
        newManager();
        waitFor(() -> loaded.calls == 1);
        assertNull(loaded.brands);

        status = 200;
        // A 200 response with no data array also gives null brands, on a second load started
        // through the static instance.
        brandsBody = "{\"response\":{}}";
        SelreToManager.instance.load();
        waitFor(() -> loaded.calls == 2);
        assertNull(loaded.brands);
        assertFalse(SelreToManager.instance.hasBrands());
    }

    @Test
    public void brandAskedBeforeTheListLoadedIsShownOnceItHas() {
        SelreToManager manager = newManager();
        // Before the list has arrived the brand cannot be shown. The request is held and
        // onShowBrand fires with brand 9 once the list loads.
        assertFalse(manager.canShowBrand("9", 0L));

        waitFor(() -> loaded.shown != null);
        assertEquals("Shoes", loaded.shown.name);
        // After loading, an id missing from the list is refused and a listed one is accepted.
        assertFalse(manager.canShowBrand("404", 0L));
        assertTrue(manager.canShowBrand("7", 0L));
    }

    @Test
    public void brandListingIsParsedIntoBucketsOfItems() throws Exception {
        // RequestManager needs its context before its static instance can run requests.
        RequestManager.init(context);
        // A one-slot array lets the anonymous listener hand its parser back to the test method.
        final BrandItemsParser[] result = new BrandItemsParser[1];
        RequestManager.instance.execute(new BrandListingRequest("7", "Cola", "secret", "3", "IN", "music",
                new ResponseListener() {
                    @Override
                    public void onResponse(int requestId, ResponseParser parser) {
                        result[0] = (BrandItemsParser) parser;
                    }

                    @Override
                    public void onError(int requestId, ApiException exception) {
                    }
                }));
        waitFor(() -> result[0] != null);

        // A listing request adds brand_id to the same three parameters as the brand list.
        assertEquals("store_id=3&country=IN&product=music&brand_id=7", queries.get(0));
        assertEquals(2, result[0].buckets.size());
        BrandBanner hits = result[0].buckets.get(0);
        assertEquals(BucketType.BUCKET_TYPE_GRID, hits.bucketType);
        // The bucket's row type is taken from the view type of its bucket type.
        assertEquals(BucketType.BUCKET_TYPE_GRID.viewType, hits.rowType);
        assertEquals(1, hits.cells.size());
        ContentItem song = (ContentItem) hits.cells.get(0);
        assertEquals("101", song.getId());
        // Each item is expected to carry the title of the bucket it came from.
        assertEquals("Hits", song.getBucketName());
        assertEquals("Sub", song.subItems.get(0).title);
        assertEquals(BucketType.BUCKET_TYPE_DEFAULT, result[0].buckets.get(1).bucketType);
    }

    /**
     * The listener is replaced right after construction; the first result still reaches it because
     * waitFor only runs the posted main-looper tasks after this returns.
     */
    private SelreToManager newManager() {
        SelreToManager manager = new SelreToManager(context, "secret", "3", "IN", "music");
        manager.listener = new java.lang.ref.WeakReference<SelreToManager.BrandsLoaderListener>(loaded);
        return manager;
    }

    /**
     * Polls every 10 ms for up to 15 seconds and idles the main looper on each round. The timeout
     * assertion throws an AssertionError, which is not an Exception, so it passes the catch
     * unchanged, while a failing condition is wrapped.
     */
    private static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Counts listener calls and keeps the last title, brand list and shown brand; all are written
     * on the main looper, which waitFor runs on the test thread.
     */
    private static class Loaded implements SelreToManager.BrandsLoaderListener {
        int calls;
        String title;
        List<Brand> brands;
        Brand shown;

        @Override
        public void onBrandsLoaderData(String title, List<Brand> brands) {
            calls++;
            this.title = title;
            this.brands = brands;
        }

        @Override
        public void onShowBrand(Brand brand) {
            shown = brand;
        }
    }
}
