/*
 * Before each test, starts a ContentServer and runs a ConfigRequest against its config path, which
 * sets the URLs in AppPreferences and ApiConfig. Every later request reads its URL from those
 * settings. fetch sends a request through ApiRequest.execute and passes the reply to that
 * request's own parseResponse, returning its map of keyed results. After each test the server is
 * stopped through AppUnderTest.
 */
package com.ixtania.myplay.activity.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.SearchResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionStatusResponse;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The settings pointed at the stand-in content server by its config, then the home listing, the
 * search, the discover search and the subscription status read through them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListingAndSearchRequestTest {

    private ContentServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = ContentServer.start();
        // Must run first: the home list template and the server URLs the tests read are set by
        // this config reply.
        fetch(new ConfigRequest(context, server.getBaseUrl() + "config"));
    }

    @After
    public void tearDown() {
        AppUnderTest.stop(server);
    }

    /**
     * Fully qualified because the imported ApiRequest is the api class that sends requests, while
     * this parameter is the network.request type that parses replies.
     */
    private Map<String, Object> fetch(com.ixtania.myplay.activity.network.request.ApiRequest request) throws Exception {
        ApiRequest.ContentRequest reply = new ApiRequest().execute(request, context);
        return request.parseResponse(reply);
    }

    @Test
    public void configPointsTheSettingsAtTheServer() {
        // The template keeps its @START@, @LENGTH@ and @USER_ID@ placeholders; HomeListRequest is
        // given it together with a start and a length.
        assertEquals(server.getBaseUrl() + "home?start=@START@&length=@LENGTH@&user_id=@USER_ID@",
                AppPreferences.getInstance(context).getHomeListUrl());
        assertEquals(server.getBaseUrl(), ApiConfig.getInstance(context).getSocialServerUrl());
    }

    @Test
    public void homeListingComesPageByPage() throws Exception {
        String template = AppPreferences.getInstance(context).getHomeListUrl();

        // Start "1" with length "2" returns two buckets; start "5" with the same length returns
        // only "Top Artists".
        HomeListingResponse first = (HomeListingResponse) fetch(
                new HomeListRequest(context, "7", template, "1", "2", null)).get("response");
        List<HomeListingData> listings = first.getListings();
        assertEquals(2, listings.size());
        assertEquals("New Releases", listings.get(0).getTitle());
        assertEquals(3, listings.get(0).getContents().size());

        HomeListingResponse second = (HomeListingResponse) fetch(
                new HomeListRequest(context, "7", template, "5", "2", null)).get("response");
        assertEquals(1, second.getListings().size());
        assertEquals("Top Artists", second.getListings().get(0).getTitle());
    }

    @Test
    public void searchFindsWhatMatchesTheQueryAndType() throws Exception {
        // An empty type searches every type and returns three titles in the server's order; type
        // "album" narrows the result to one. Query and type are echoed back under their own keys.
        Map<String, Object> all = fetch(new SearchRequest(ApiConfig.getInstance(context).getServerUrl(), "night", "", "0", "20", "", "7",
                "480x853", "search"));
        SearchResponse found = (SearchResponse) all.get("response_key_search");
        List<String> titles = new ArrayList<>();
        for (MediaItem item : found.getItems()) {
            titles.add(item.getTitle());
        }
        assertEquals(List.of("City Lights", "Rain Dance", "Neon Nights"), titles);
        assertEquals("night", all.get("response_key_query"));

        Map<String, Object> albums = fetch(new SearchRequest(ApiConfig.getInstance(context).getServerUrl(), "night", "album", "0", "20", "", "7",
                "480x853", "search"));
        List<MediaItem> albumItems = ((SearchResponse) albums.get("response_key_search")).getItems();
        assertEquals(1, albumItems.size());
        assertEquals("Neon Nights", albumItems.get(0).getTitle());
        assertEquals("album", albums.get("response_key_type"));
    }

    @Test
    public void discoverSearchPagesThroughTheSelection() throws Exception {
        Discover english = new Discover();
        english.setLanguage("english");
        String server = ApiConfig.getInstance(context).getServerUrl();

        // The first call passes no indexer and gets all 3 items with a total of 3. The second
        // passes an indexer built from 0, 2 and 3 and gets the one remaining item.
        Map<String, Object> first = fetch(new DiscoverSearchRequest(server, "", "7", english, null, null));
        assertEquals(3, ((List<?>) first.get("result_key_media_items")).size());
        DiscoverSearchResultIndexer indexer =
                (DiscoverSearchResultIndexer) first.get("result_key_discover_search_result_indexer");
        assertEquals(3, indexer.getTotal());

        Map<String, Object> next = fetch(new DiscoverSearchRequest(server, "", "7", english,
                new DiscoverSearchResultIndexer(0, 2, 3), null));
        List<?> rest = (List<?>) next.get("result_key_media_items");
        assertEquals(1, rest.size());
        assertEquals("Quiet Harbour", ((MediaItem) rest.get(0)).getTitle());
    }

    /** A discover page that found nothing, its paging under "@attributes": no items, a total of 0. */
    @Test
    public void emptyDiscoverPageWithItsPagingInAttributesParses() throws Exception {
        ApiRequest.ContentRequest reply = new ApiRequest.ContentRequest();
        reply.responseBody = "{\"response\":{\"@attributes\":{\"start\":0,\"length\":0,\"total\":0}}}";
        // Only parseResponse runs, so the empty base URL and the null Discover are never used to
        // send anything.
        Map<String, Object> result = new DiscoverSearchRequest("", "", "7", null, null, null).parseResponse(reply);

        assertEquals(0, ((List<?>) result.get("result_key_media_items")).size());
        assertEquals(0, ((DiscoverSearchResultIndexer) result.get("result_key_discover_search_result_indexer")).getTotal());
    }

    @Test
    public void subscriptionStatusIsNotSubscribed() throws Exception {
        // Goes to the MyPlay server URL from ApiConfig for user 7; the plan must be present and
        // carry status 0.
        Map<String, Object> result = fetch(new UserStatusRequest(ApiConfig.getInstance(context).getMyPlayServerUrl(), "7", null));

        SubscriptionStatusResponse status = (SubscriptionStatusResponse) result.get("response_key_subscription_check");
        assertTrue(status.getPlan() != null);
        assertEquals(0, status.getPlan().getStatus());
    }
}
