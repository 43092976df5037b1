/*
 * Starts the app as the launcher does, through OnApplicationStartsActivity and the HomeActivity it
 * starts, against a ContentServer. It then taps home's tiles, buttons, menus, search and incoming
 * links, and checks the screen, started activity or PlayerService state that follows. Each test
 * calls start, which sets server and controller; stopServer then clears the addresses the server's
 * /config handed out and stops it. Waiting goes through settle, which sleeps real time for
 * background network threads and then moves the main looper clock as far. find, waitFor and tap
 * build on settle, and openLink uses controller to hand a link to the running home.
 */
package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.fragments.HomeScreenFragment;
import com.ixtania.myplay.activity.ui.fragments.LeftMenuFragment;
import com.ixtania.myplay.activity.ui.fragments.SearchFragment;
import com.ixtania.myplay.activity.ui.fragments.UserForYouFragment;
import com.ixtania.myplay.server.ContentServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Home's jobs, tapped from the launcher: a tile, "More", For You, the left menu, the toolbar search and links. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Set by start. stopServer reads it, so every test must call start.
     */
    private ContentServer server;
    /**
     * Kept so openLink can pause home, give it a new intent and resume it, the way a running
     * activity receives a link.
     */
    private ActivityController<HomeActivity> controller;

    @After
    public void stopServer() {
        // The launcher's /config pointed the other servers at this one: drop them with it.
        server.getServerUrls().keySet().forEach(key -> ApiConfig.getInstance(RuntimeEnvironment.getApplication()).setServerUrl(key, null));
        // Stopped only after its addresses are cleared.
        server.stop();
    }

    @Test
    public void albumTileOpensItsDetails() throws Exception {
        HomeActivity home = start(null);
        // The album tile comes with home's listing. The loop waits up to ten seconds for it.
        for (int i = 0; i < 100 && find(homePage(home), "Open Water") == null; i++) {
            settle(100);
        }
        // The tile's artwork, above its title.
        tap(((View) find(homePage(home), "Open Water").getParent()).findViewById(R.id.card_view));
        // The album's details list its tracks from the server.
        assertNotNull(waitFor(home, "Desert Wind"));
    }

    @Test
    public void artistTileOpensTheArtistsSongs() throws Exception {
        HomeActivity home = start(null);
        // Top Artists is home's last section: scroll down to it.
        RecyclerView sections = home.findViewById(R.id.swipeRefreshLayout_listView).findViewById(R.id.recyclerView);
        // Scrolls 300 px a step, up to 50 steps, because the recycler binds only the rows in view.
        for (int i = 0; i < 50 && find(sections, "Asha Rao") == null; i++) {
            sections.scrollBy(0, 300);
            settle(100);
        }
        // The title's parent holds the card, and tap climbs from the card to whatever takes the
        // click.
        tap(((View) find(sections, "Asha Rao").getParent()).findViewById(R.id.card_view));
        // The artist's page lists the artist's songs from the server, and only hers (home's Top
        // Tracks shows Morning Raga too: the page's own list is read).
        RecyclerView songs = null;
        // songs starts null and find accepts null. The list is looked up again each round until it
        // exists and shows Morning Raga.
        for (int i = 0; i < 100 && find(songs, "Morning Raga") == null; i++) {
            settle(100);
            songs = home.findViewById(R.id.artist_results_list);
        }
        // Scrolls the page's own list without settling, so only rows already loaded are brought
        // into view.
        for (int i = 0; i < 10 && find(songs, "River Song") == null; i++) {
            songs.scrollBy(0, 50);
        }
        assertNotNull(find(songs, "River Song"));
        // City Lights is in the catalogue, so its absence shows the list is limited to this
        // artist.
        assertNull(find(songs, "City Lights"));
    }

    @Test
    public void podcastCategoryTileOpensItsPodcast() throws Exception {
        HomeActivity home = start(null);
        RecyclerView sections = home.findViewById(R.id.swipeRefreshLayout_listView).findViewById(R.id.recyclerView);
        for (int i = 0; i < 50 && find(sections, "Night Shift Talks") == null; i++) {
            sections.scrollBy(0, 300);
            settle(100);
        }
        // The card has its catalogue colour; a tap opens the podcast's episodes.
        CardView card = ((View) find(sections, "Night Shift Talks").getParent()).findViewById(R.id.card_view);
        // getDefaultColor reads the colour the card was given for its normal state.
        assertEquals(Color.parseColor("#4DB6AC"), card.getCardBackgroundColor().getDefaultColor());
        tap(card);
        assertNotNull(waitFor(home, "First Tour"));
    }

    @Test
    public void moreOpensTheWholeBucketAndPages() throws Exception {
        // A section of twelve albums: the home row offers "More", the bucket comes in pages of ten.
        HomeActivity home = start(twelveAlbums());
        // Home's first section has twelve items, so its row offers More.
        tap(find(homePage(home), "More"));
        // Home's row shows Album 1 too: the bucket's own list is read.
        for (int i = 0; i < 100 && find(home.findViewById(R.id.rvMoreList), "Album 1") == null; i++) {
            settle(100);
        }
        RecyclerView list = home.findViewById(R.id.rvMoreList);
        // The first page holds ten of the twelve items.
        assertEquals(10, list.getAdapter().getItemCount());
        // Measures and lays out the list at 320×400 px so scrollBy can move it and reaching its
        // end asks for the next page. An unlaid list does not scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        // Each step scrolls one list height and settles 200 ms for the page's answer. It stops
        // once all twelve are listed, or after 20 steps.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() < 12; i++) {
            list.scrollBy(0, 400);
            settle(200);
        }
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void seeAllTileOpensByItsSelector() throws Exception {
        HomeActivity home = start(twelveAlbums());
        tap(find(homePage(home), "More"));
        View title = null;
        for (int i = 0; i < 100 && title == null; i++) {
            settle(100);
            // Open Water, id 203, is the first of the section's twelve.
            title = find(home.findViewById(R.id.rvMoreList), "Open Water");
        }
        // The selector that takes the tile's tap spans the tile, under the See all toolbar.
        View selector = ((View) title.getParent()).findViewById(R.id.iv_selector);
        // A zero-sized selector could not take a real tap. The toolbar check shows the list sits
        // under a visible toolbar.
        assertTrue(selector.getHeight() > 0 && selector.getWidth() > 0);
        assertTrue(home.findViewById(R.id.toolbar_actionbar_fragment).getHeight() > 0);
        selector.performClick();
        assertNotNull(waitFor(home, "Desert Wind"));
    }

    /** The server's catalogue with a first section of twelve albums, Open Water and eleven new ones. */
    private static String twelveAlbums() throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // root.
        String catalogue = new String(Files.readAllBytes(Paths.get("stubs/com/ixtania/myplay/server/catalogue.json")), StandardCharsets.UTF_8);
        StringBuilder albums = new StringBuilder();
        // Open Water's id leads, then 1201 to 1211 are added, giving twelve ids.
        StringBuilder ids = new StringBuilder("203");
        for (int i = 1; i <= 11; i++) {
            // Each album object ends in a comma because it goes ahead of the catalogue's existing
            // albums. For i = 1 it reads {"id": 1201, "title": "Album 1", "artist_name": "Band"},
            albums.append("{\"id\": ").append(1200 + i).append(", \"title\": \"Album ").append(i).append("\", \"artist_name\": \"Band\"},");
            ids.append(",").append(1200 + i);
        }
        // String.replace changes every occurrence of each key text. The new section goes to the
        // front of the sections array.
        return catalogue.replace("\"albums\": [", "\"albums\": [" + albums)
                .replace("\"sections\": [", "\"sections\": [{\"id\": \"all_albums\", \"title\": \"All Albums\", \"type\": \"album\", \"items\": [" + ids + "]},");
    }

    @Test
    public void videoTabStaysOnItsVideos() throws Exception {
        HomeActivity home = start(null);
        tap(home.findViewById(R.id.home_bottom_tab_video));
        // The video tab's fragment is found by its tag, so only its view is searched, not the
        // whole window.
        View videos = home.getSupportFragmentManager().findFragmentByTag("tab_video").getView();
        for (int i = 0; i < 100 && find(videos, "Morning Raga Live") == null; i++) {
            settle(100);
        }
        // An extra 1.5 s after the videos show gives any later tab switch time to happen before
        // the checks.
        settle(1500);
        // A second on, the tab still lists the videos, not the downloads, and shows itself selected.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("Offline"));
        assertNotNull(find(videos, "Morning Raga Live"));
        assertEquals(R.id.home_bottom_tab_video, ((BottomNavigationView) home.findViewById(R.id.home_bottom_tab_bar)).getSelectedItemId());
    }

    @Test
    public void forYouShowsTheListingAtStart() throws Exception {
        HomeActivity home = start(null);
        View forYou = null;
        // Home's start shows Neon Nights on its own page: For You's listing comes by its own answer.
        for (int i = 0; i < 100 && find(forYou, "Neon Nights") == null; i++) {
            settle(100);
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof UserForYouFragment) {
                    forYou = fragment.getView();
                }
            }
        }
        assertNotNull(find(forYou, "Neon Nights"));
        // Its "More" pages the section from the server.
        tap(find(forYou, "More"));
        for (int i = 0; i < 100 && (home.findViewById(R.id.rvMoreList) == null
                || ((RecyclerView) home.findViewById(R.id.rvMoreList)).getAdapter().getItemCount() == 0); i++) {
            settle(100);
        }
        // The section the server pages holds three items.
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rvMoreList)).getAdapter().getItemCount());
    }

    @Test
    public void playlistsButtonListsThePlaylists() throws Exception {
        HomeActivity home = start(null);
        // The Playlists section button appears with home's listing.
        for (int i = 0; i < 100 && home.findViewById(R.id.tv_section_playlist) == null; i++) {
            settle(100);
        }
        tap(home.findViewById(R.id.tv_section_playlist));
        // ll_browse1 marks the playlists screen, and Weekend Party is looked for in its ll_browse2
        // part.
        for (int i = 0; i < 100 && home.findViewById(R.id.ll_browse1) == null; i++) {
            settle(100);
        }
        assertNotNull(find(home.findViewById(R.id.ll_browse2), "Weekend Party"));
    }

    @Test
    public void musicTvButtonOpensLiveTv() throws Exception {
        // The config answer offers Music TV (the catalogue has channels): home shows its button.
        HomeActivity home = start(null);
        for (int i = 0; i < 100 && home.findViewById(R.id.tv_section_music_tv) == null; i++) {
            settle(100);
        }
        tap(home.findViewById(R.id.tv_section_music_tv));
        // getNextStartedActivity reads the intent the tap started. LinearTvActivity itself is
        // never built.
        assertEquals(LinearTvActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void brandRowOpensTheBrandsItems() throws Exception {
        // The app makes its brand hub manager afresh, for this test's server.
        app.selreto.manager.SelreToManager.instance = null;
        HomeActivity home = start(null);
        for (int i = 0; i < 100 && home.findViewById(R.id.iv_brand_logo) == null; i++) {
            settle(100);
        }
        tap(home.findViewById(R.id.iv_brand_logo));
        // The brand's screen lists its sections from the catalogue, over a background of its own.
        assertNotNull(waitFor(home, "Tea Time Songs"));
        // The brand screen is found by its fragment tag so its own view is read, not the window's.
        View brand = home.getSupportFragmentManager().findFragmentByTag("SelreToScreen").getView();
        assertNotNull(find(brand, "Quiet Harbour"));
        assertNotNull(brand.getBackground());
    }

    @Test
    public void leftMenuRowOpensItsScreen() throws Exception {
        HomeActivity home = start(null);
        openLeftMenu(home);
        ExpandableListView menu = home.findViewById(R.id.main_settings_expandablelistview);
        int row = -1;
        // Scans every row, so the last group labelled Settings wins. row stays -1 when none is
        // found.
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getItemAtPosition(i) instanceof LeftMenuFragment.MenuGroup
                    && "Settings".equals(((LeftMenuFragment.MenuGroup) menu.getItemAtPosition(i)).getLabelKey())) {
                row = i;
            }
        }
        // Passes the list's own id for the row, as a real tap would.
        menu.performItemClick(null, row, menu.getItemIdAtPosition(row));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The toolbar's menu button opens the left menu. */
    private static void openLeftMenu(HomeActivity home) throws InterruptedException {
        Toolbar toolbar = home.findViewById(R.id.toolbar_actionbar);
        // Clicks every ImageButton child of the toolbar, which includes its menu button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Half a second for the drawer to open and its menu to bind.
        settle(500);
    }

    @Test
    public void upgradeToProOpensThePayPage() throws Exception {
        HomeActivity home = start(null);
        openLeftMenu(home);
        home.findViewById(R.id.global_menu_button_upgrade).performClick();
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(IxtaniaPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay page comes from the server; the user stays unpaid.
        IxtaniaPayActivity payScreen = Robolectric.buildActivity(IxtaniaPayActivity.class, pay).setup().get();
        settle(200);
        // The web view must load the content server's pay path with a query string.
        assertTrue(shadowOf((WebView) payScreen.findViewById(R.id.pay_webview)).getLastLoadedUrl().startsWith(server.getBaseUrl() + "pay?"));
        assertFalse(AppPreferences.getInstance(RuntimeEnvironment.getApplication()).isSubscribed());
    }

    @Test
    public void toolbarSearchFindsTheCatalogue() throws Exception {
        HomeActivity home = start(null);
        home.findViewById(R.id.main_actionbar_search).performClick();
        settle(500);
        SearchFragment search = (SearchFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_tag_main_search");
        // true submits the query at once.
        search.getSearchView().setQuery("zzzz", true);
        // A query with no match tells so and stops the tabs' loading (each tab as its answer comes).
        String noMatch = home.getString(R.string.txt_no_search_result_alert_msg1);
        // Polls until the latest dialog holds the no-match text. A dialog without that text keeps
        // the loop going.
        for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == null
                || find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), noMatch) == null); i++) {
            settle(100);
        }
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), noMatch));
        // Then polls until no shown loading indicator is left in the window.
        for (int i = 0; i < 100 && shownLoading(home.getWindow().getDecorView()) > 0; i++) {
            settle(100);
        }
        assertEquals(0, shownLoading(home.getWindow().getDecorView()));
        // Dismissed before the next query.
        ShadowDialog.getLatestDialog().dismiss();
        search.getSearchView().setQuery("City", true);
        // Home's Top Tracks shows City Lights too: the search screen's results are read.
        for (int i = 0; i < 100 && find(search.getView(), "City Lights") == null; i++) {
            settle(100);
        }
        assertNotNull(find(search.getView(), "City Lights"));
    }

    @Test
    public void eachLinkPlaysItsAlbum() throws Exception {
        // A real PlayerService is built and registered as the bind result before start, so home
        // binds to this instance.
        PlayerService player = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class), player.onBind(null));
        start(null);
        // Two links in a row, as the browser hands them over: each plays its album from its first track.
        openLink("myplay://open/play?audio_content_id=202&content_type=1");
        // Album 202's first track is 103. playing waits up to ten seconds for it.
        assertEquals(103, playing(player, 103));
        openLink("myplay://open/play?audio_content_id=203&content_type=1");
        // The second link must replace the first album: 203 starts at 105.
        assertEquals(105, playing(player, 105));
    }

    @Test
    public void miniGameLinkOpensTheGameOnceSignedIn() throws Exception {
        HomeActivity home = start(null);
        // The game link needs a signed-in user, so home starts LoginActivity first.
        openLink("myplay://open/is_mini_games?weburl=https://games.example/quiz");
        settle(1500);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The sign-in's answer, as LoginActivityTest gets it: a real user with a session token.
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Written before the result comes back, so home finds a real user and session token when
        // it handles the result.
        prefs.setUserId("77");
        prefs.setRealUserFlag(true);
        prefs.setSessionToken("token-77");
        // Delivers RESULT_OK for the login intent, as a successful sign-in would.
        shadowOf(home).receiveResult(login, android.app.Activity.RESULT_OK, null);
        assertEquals(WebViewGameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        settle(500);
        // The signed-in id must still be 77 after the game opens.
        assertEquals("77", prefs.getUserId());
        // Signed in, the next game link opens the game at once.
        openLink("myplay://open/is_mini_games?weburl=https://games.example/race");
        settle(1500);
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewGameActivity.class.getName(), game.getComponent().getClassName());
        // The session token is appended to the game address as session_id.
        assertEquals("https://games.example/race?session_id=token-77", game.getStringExtra("web_address"));
    }

    @Test
    public void miniGameTileOpensTheGameOnceSignedIn() throws Exception {
        HomeActivity home = start(null);
        RecyclerView carousel = null;
        // Waits until the carousel exists and has tiles.
        for (int i = 0; i < 100 && (carousel == null || carousel.getChildCount() == 0); i++) {
            settle(100);
            carousel = home.findViewById(R.id.vpRecyclerView);
        }
        // The carousel's first tile is the catalogue's first mini game: a signed-out user (as the
        // app's logout leaves one) signs in first.
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Signed out after start, so start's own login has already run.
        prefs.setLoggedIn(false);
        tap(carousel.getChildAt(0));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        prefs.setUserId("78");
        prefs.setRealUserFlag(true);
        prefs.setSessionToken("token-78");
        shadowOf(home).receiveResult(login, android.app.Activity.RESULT_OK, null);
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewGameActivity.class.getName(), game.getComponent().getClassName());
        // The tile's game address comes from the server, with the token appended.
        assertEquals(server.getBaseUrl() + "game/1001?session_id=token-78", game.getStringExtra("web_address"));
    }

    @Test
    public void signedOutUsersHomeEndsWithTheSignInRow() throws Exception {
        // A user who signed out earlier keeps the guest id and is not logged in: no login runs at start.
        AppPreferences.refresh(RuntimeEnvironment.getApplication());
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setSilentUserId("guest-5");
        prefs.setUserId("guest-5");
        HomeActivity home = start(null);
        // The music tab's list is found by its tag, and its last row holds the sign-in button.
        RecyclerView list = home.getSupportFragmentManager().findFragmentByTag("tab_music").getView().findViewById(R.id.recyclerView);
        // scrollToPosition only asks for the scroll. The settle lets layout bind the last row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(100);
        tap(list.findViewById(R.id.button_signin));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent records where it was asked from.
        assertEquals("Home Page End", login.getStringExtra("login_source"));
    }

    @Test
    public void addToQueueFromTheSongsMenuLeavesThePlayingSongPlaying() throws Exception {
        PlayerService player = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class), player.onBind(null));
        // A song saved for later, as the downloader records it (no content type: the saved songs are music).
        SubscriptionChecker.initFolders(RuntimeEnvironment.getApplication());
        // Track 101 is stored as queued in the cache, with album 201 and a minimal JSON answer.
        // The Downloads tab lists it from there.
        AudioCacheManager.insertTrack(RuntimeEnvironment.getApplication(), "101", "", "{\"response\":{\"content_id\":101,"
                + "\"title\":\"Morning Raga\",\"album_name\":\"First Light\"}}", CacheStatus.CacheState.QUEUED.toString(), "201", "0");
        try {
            HomeActivity home = start(null);
            // Written from the player's callbacks and read by idleUntil on the test thread, hence
            // a thread-safe list.
            List<String> heard = new CopyOnWriteArrayList<>();
            // A one-slot array lets the listener and the test share an action the test can set
            // later.
            Runnable[] atNextStart = new Runnable[1];
            player.addPlayerStateListener(new PlayerService.PlayerStateListener() {
                @Override
                public void onStartPlayingTrack(Track track) {
                    heard.add("start " + track.getId());
                    // The action is taken and cleared before it runs, so it runs at most once, at
                    // the first start after it is set.
                    Runnable pick = atNextStart[0];
                    atNextStart[0] = null;
                    if (pick != null) {
                        pick.run();
                    }
                }
            });
            // City Lights from home's Top Tracks, repeating, with the frames held (PlayerBarFragmentTest).
            ShadowChoreographer.setPaused(true);
            // Repeating the song makes City Lights start again, and that start is when the
            // listener picks Add to queue.
            player.setRepeatMode(PlayerService.RepeatMode.REAPLAY_SONG);
            RecyclerView sections = home.findViewById(R.id.swipeRefreshLayout_listView).findViewById(R.id.recyclerView);
            for (int i = 0; i < 50 && find(sections, "City Lights") == null; i++) {
                sections.scrollBy(0, 300);
                settle(100);
            }
            tap(((View) find(sections, "City Lights").getParent()).findViewById(R.id.card_view));
            // City Lights is track 103.
            AppUnderTest.idleUntil(() -> heard.contains("start 103"));
            // The Downloads tab: the saved song's "..." menu.
            tap(home.findViewById(R.id.home_bottom_tab_download));
            AppUnderTest.idleUntil(() -> find(home.findViewById(R.id.llMainDownloadSwipeView), "Morning Raga") != null);
            // Two parents up from the title is the download row that holds the more button.
            tap(((View) find(home.findViewById(R.id.llMainDownloadSwipeView), "Morning Raga").getParent().getParent())
                    .findViewById(R.id.player_queue_line_button_more));
            // The song menu is the first child of the dialog's content view.
            ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            // Add to queue (the song menu's second row), picked as City Lights plays (as it starts again); then it plays out.
            heard.clear();
            atNextStart[0] = () -> {
                // Repeat is turned off so City Lights plays out once and the player moves on.
                player.setRepeatMode(PlayerService.RepeatMode.OFF);
                // Position and id 1 select the menu's second row.
                menu.performItemClick(null, 1, 1);
            };
            AppUnderTest.idleUntil(() -> heard.contains("start 101"));
            // City Lights restarts once, then the queued song follows, so adding did not cut off
            // the playing song.
            assertEquals("[start 103, start 101]", heard.toString());
            // The queue holds the playing song, then the added one.
            assertEquals(Arrays.asList(103L, 101L), player.getQueue().stream().map(Track::getId).collect(Collectors.toList()));
        } finally {
            // The player and the cached track are undone even when an assert fails.
            player.onDestroy();
            AudioCacheManager.reset();
        }
    }

    @Test
    public void goingOfflineReachesHomeAndNoOtherApp() throws Exception {
        HomeActivity home = start(null);
        // Offline mode, then the broadcast that the "Go offline" answer sends: home opens again on the downloads.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setOfflineMode(true);
        // The action the Go offline answer broadcasts.
        home.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.mode_changed"));
        settle(100);
        // Home starts itself again with the downloads tab chosen. getIntExtra gives 0 if the extra
        // is missing, which fails the check.
        assertEquals(R.id.home_bottom_tab_download, shadowOf(home).getNextStartedActivity()
                .getIntExtra("activity_extra_default_opened_tab_position", 0));
        // Its receiver, as the cache-state one, takes the app's own broadcasts only.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("com.ixtania.myplay.activity.intent.action.mode_changed")
                    || receiver.intentFilter.hasAction("com.ixtania.myplay.activity.intent.action.cache_state_updated")) {
                // The NOT_EXPORTED bit must be set in the receiver's flags.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
    }

    @Test
    public void playLinkAsksASignedOutUserToSignInWhereRequired() throws Exception {
        HomeActivity home = start(null);
        // A signed-out user (as the app's logout leaves one) where the settings ask for a sign-in first.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(false);
        // Written straight to the app_preferences file. commit writes before it returns, so the
        // link sees the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("requires_sign_in", true).commit();
        openLink("myplay://open/play?audio_content_id=202&content_type=1");
        settle(1500);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static long playing(PlayerService player, long expected) throws InterruptedException {
        // Up to 100 rounds of 100 ms, until the current track has the expected id.
        for (int i = 0; i < 100 && (player.getCurrentTrack() == null || player.getCurrentTrack().getId() != expected); i++) {
            settle(100);
        }
        // Returns 0 when nothing plays, so the assert shows the miss.
        return player.getCurrentTrack() == null ? 0 : player.getCurrentTrack().getId();
    }

    private void openLink(String link) throws InterruptedException {
        // The link goes to the receiver activity first, as the browser would send it.
        BrowserIntentReceiverActivity receiver = Robolectric.buildActivity(BrowserIntentReceiverActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // The intent the receiver started is handed to the running home rather than a new
        // activity, through pause, newIntent and resume.
        controller.pause().newIntent(shadowOf(receiver).getNextStartedActivity()).resume();
        settle(100);
    }

    /** The launcher, its splash and the home screen it opens, on the given catalogue (null: the server's own). */
    private HomeActivity start(String catalogue) throws Exception {
        if (catalogue == null) {
            // The server's own catalogue.
            server = ContentServer.start();
        } else {
            // A given catalogue is written to a temp file, and the server is started on that file.
            File file = File.createTempFile("catalogue", ".json");
            Files.write(file.toPath(), catalogue.getBytes(StandardCharsets.UTF_8));
            server = ContentServer.start(file, 0);
        }
        // Fresh preferences and data manager, then only the /config address is set. The other
        // server addresses come from the config answer.
        AppPreferences.refresh(RuntimeEnvironment.getApplication());
        DataManager.getInstance(RuntimeEnvironment.getApplication()).releaseInstance();
        ApiConfig.getInstance(RuntimeEnvironment.getApplication()).setServerUrl(server.getBaseUrl());
        AppPreferences.getInstance(RuntimeEnvironment.getApplication())
                .setConfigUrls(Collections.singletonMap("config_url", server.getBaseUrl() + "config"));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The splash runs as the launcher starts it. Home is built from the intent the splash then
        // starts, polled up to 500 × 10 ms.
        OnApplicationStartsActivity splash = Robolectric.buildActivity(OnApplicationStartsActivity.class, main).setup().get();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            settle(10);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Kept in controller for openLink.
        controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
        HomeActivity home = controller.get();
        // Home's listing must show before a test uses it.
        waitFor(home, "Neon Nights");
        // Home's silent login answers on its own thread: its user and session stand before a test sets its own.
        for (int i = 0; i < 100 && AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId() == null; i++) {
            settle(100);
        }
        // One more settle for work queued by the login answer.
        settle(100);
        return home;
    }

    /**
     * The home page fragment's view, or null if it isn't added yet.
     */
    private static View homePage(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeScreenFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Polls the whole window for up to ten seconds and returns null if the text never shows.
     */
    private static View waitFor(HomeActivity home, String text) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 100 && found == null; i++) {
            settle(100);
            found = find(home.getWindow().getDecorView(), text);
        }
        return found;
    }

    /** How many of the search tabs' loading indicators show. */
    private static int shownLoading(View view) {
        // Counts this view if it is a shown loading indicator, then adds its children's counts.
        int shown = view.getId() == R.id.main_search_results_loading_indicator && view.isShown() ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown += shownLoading(((ViewGroup) view).getChildAt(i));
            }
        }
        return shown;
    }

    private static void settle(long ms) throws InterruptedException {
        // The real sleep lets background threads answer. The idle then runs the main-thread work
        // they posted and any timers due in that span.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View find(View view, String text) {
        // Null roots and views that aren't VISIBLE give null. Hidden copies are never matched, and
        // a list not yet found can be passed.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on the view, or on the nearest parent that takes taps. */
    private static void tap(View view) throws InterruptedException {
        // Climbs from the text to the part of the tile that holds the click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Settles 100 ms so the work the tap posts gets to run.
        settle(100);
    }
}
