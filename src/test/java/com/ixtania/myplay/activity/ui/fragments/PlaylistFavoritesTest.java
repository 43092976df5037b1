/*
 * Checks that a scroll to the end of My Playlists' Favorites lists favourites beyond the first
 * batch. The test appends playlists to a copy of the stub catalogue and serves it from its own
 * content server. It marks 31 playlist ids as favourites and waits for every answer before opening
 * the Favorites tab. Once 30 playlists show, it scrolls to the last row and expects the count to
 * reach 31. Two helpers poll the fragment tree: one finds a ready favourites page, the other
 * counts its playlist rows.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.BrowseFragment;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.server.ContentServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user with 31 favourite playlists sees all 31 under My Playlists' Favorites once the list is scrolled to its end. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistFavoritesTest {

    @Test
    public void lastFavouritePlaylistIsFetched() throws Exception {
        JSONObject catalogue = (JSONObject) new JSONParser().parse(new String(Files.readAllBytes(
                Paths.get("stubs/com/ixtania/myplay/server/catalogue.json")), StandardCharsets.UTF_8));
        // Adds playlists 303 to 331 (29 in all), each holding only track 101, so ids up to 331
        // exist when favourited below.
        for (long id = 303; id <= 331; id++) {
            JSONObject playlist = new JSONObject();
            playlist.put("id", id);
            playlist.put("title", "Mix " + id);
            playlist.put("subtitle", "Songs for " + id);
            JSONArray tracks = new JSONArray();
            tracks.add(101L);
            playlist.put("tracks", tracks);
            ((JSONArray) catalogue.get("playlists")).add(playlist);
        }
        // The enlarged catalogue goes to a temp file so the stub file on disk is left as it was.
        File file = File.createTempFile("catalogue", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), catalogue.toJSONString().getBytes(StandardCharsets.UTF_8));
        ContentServer server = ContentServer.start(file, 0);
        Application app = RuntimeEnvironment.getApplication();
        try {
            AppPreferences.refresh(app);
            DataManager.getInstance(app).releaseInstance();
            // Points both the API base URL and the configured URL templates at this test's server,
            // so no request reaches the default stub data.
            ApiConfig.getInstance(app).setServerUrl(server.getBaseUrl());
            AppPreferences.getInstance(app).setConfigUrls(server.getUrlTemplates());
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Favourites are added only after start-up has stored a user id.
            idleUntil(() -> AppPreferences.getInstance(app).getUserId() != null);
            AtomicInteger answered = new AtomicInteger();
            // Counts success and failure alike, so the wait below ends once all 31 requests have
            // answered, whatever the outcome.
            ResponseListener counter = new ResponseListener() {
                public void onStart(int requestId) {
                }

                public void onSuccess(int requestId, Map<String, Object> responseObjects) {
                    answered.incrementAndGet();
                }

                public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
                    answered.incrementAndGet();
                }
            };
            // Ids 301 to 331 inclusive make 31 favourite requests, the number the wait and the
            // final assertion expect.
            for (long id = 301; id <= 331; id++) {
                DataManager.getInstance(app).addFavorite("" + id, MediaType.PLAYLIST.toString(), counter);
            }
            idleUntil(() -> answered.get() == 31);

            home.openPlaylist(BrowseFragment.TAB_FAVORITES);
            // Waits for exactly 30 playlists, one short of the 31 favourited, so the last one has
            // to arrive after the scroll.
            idleUntil(() -> favourites(home) != null && playlists(favourites(home)) == 30);
            PlaylistFavoriteFragment favourites = favourites(home);
            ViewPager pager = home.findViewById(R.id.pager);
            idleUntil(() -> pager.getCurrentItem() == BrowseFragment.TAB_FAVORITES);
            // The pager selects the tab after a delay; the list is scrolled once that has settled.
            long settled = System.currentTimeMillis() + 1000;
            // A wall-clock second passes inside idleUntil before the list is scrolled.
            idleUntil(() -> System.currentTimeMillis() > settled);
            RecyclerView list = favourites.getView().findViewById(R.id.favorite_playlist_recycleView);
            // The last adapter position counts ad rows as well as playlists, so this reaches the
            // true end of the list.
            list.scrollToPosition(favourites.getAdapter().getItemCount() - 1);
            idleUntil(() -> playlists(favourites) == 31);
            assertEquals(31, playlists(favourites));
        } finally {
            // Runs even when an assertion fails, so the server this test started is stopped.
            AppUnderTest.stop(server);
        }
    }

    /** The playlists the list shows (the ad rows between them aside). */
    private static int playlists(PlaylistFavoriteFragment favourites) {
        int count = 0;
        // Only items of type PLAYLIST add to the count. A list of 30 playlists with ad rows
        // between them still gives 30.
        for (MediaItem item : favourites.getAdapter().getMediaItems()) {
            count += item.getMediaType() == MediaType.PLAYLIST ? 1 : 0;
        }
        return count;
    }

    private static PlaylistFavoriteFragment favourites(HomeActivity home) {
        // Returns null while the browse fragment is not yet added; the empty list then skips the
        // loop.
        BrowseFragment browse = (BrowseFragment) home.getSupportFragmentManager().findFragmentByTag("PlayListActivity");
        for (Fragment page : browse == null ? new ArrayList<Fragment>() : browse.getChildFragmentManager().getFragments()) {
            // A page counts only once its view and adapter both exist, so callers keep polling
            // until the page can be read.
            if (page instanceof PlaylistFavoriteFragment && page.getView() != null && ((PlaylistFavoriteFragment) page).getAdapter() != null) {
                return (PlaylistFavoriteFragment) page;
            }
        }
        return null;
    }
}
