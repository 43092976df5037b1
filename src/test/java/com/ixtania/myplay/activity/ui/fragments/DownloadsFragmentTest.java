/*
 * Two tests of the downloads screen in the home activity under Robolectric, each seeding the audio
 * cache through AudioCacheManager before the activity is built. The first records tracks the way
 * its comment describes the downloader doing it, then checks that both titles show. The second
 * sets Wi-Fi as the active network and turns to the albums tab. It then checks that a search
 * matching nothing leaves no row. The lists fill after the screen shows, so each wait is a bounded
 * loop idling 100 ms of looper time per round. showsRow and showsText walk the view tree
 * depth-first, and finally resets the cache and stops the run.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The downloads screen, opened from the home screen, lists the tracks the downloader saved. */
@RunWith(RobolectricTestRunner.class)
// A phone-sized screen: on the default 470 px one the header and tabs leave the list no room.
@Config(qualifiers = "w360dp-h640dp")
public class DownloadsFragmentTest {

    /**
     * Builds the metadata JSON stored for a track, always with the album name "First Light". For
     * example, 101 and "Morning Raga" give content_id 101 and title Morning Raga.
     */
    private static String metadata(long id, String title) {
        return "{\"response\":{\"content_id\":" + id + ",\"title\":\"" + title + "\",\"album_name\":\"First Light\"}}";
    }

    @Test
    public void downloadedTracksAreListedOnTheDownloadsScreen() throws Exception {
        // Fresh settings: those of an earlier test are not this one's.
        AppUnderTest run = new AppUnderTest();
        try {
            Application app = run.app;
            // As the downloader records them: queued first, then cached with the file's path.
            SubscriptionChecker.initFolders(app);
            // Inserted as QUEUED with an empty path, then moved to CACHED with the file's path.
            AudioCacheManager.insertTrack(app, "101", "", metadata(101, "Morning Raga"),
                    CacheStatus.CacheState.QUEUED.toString(), "201", "0");
            AudioCacheManager.updateTrackCacheState(app, "101", SubscriptionChecker.getTracksFolder(false)
                    + "/audio_101.cache", null, CacheStatus.CacheState.CACHED.toString());
            // Left QUEUED, yet the test expects its title listed too, so queued tracks show
            // alongside cached ones.
            AudioCacheManager.insertTrack(app, "102", "", metadata(102, "River Song"),
                    CacheStatus.CacheState.QUEUED.toString(), "201", "0");

            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Up to 100 rounds of 100 ms looper time until home's browse container exists. The
            // downloads screen is opened only after that.
            for (int i = 0; i < 100 && home.findViewById(R.id.home_browse_by_fragmant_container) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            }
            home.showOfflineBrowse();
            shadowOf(Looper.getMainLooper()).idle();
            // showOfflineBrowse adds the downloads screen under the tag "Offline".
            assertNotNull(home.getSupportFragmentManager().findFragmentByTag("Offline"));

            boolean shown = false;
            // Searches the whole window each round, where shown means both titles are on screen at
            // once. Between rounds it sleeps 50 ms of real time.
            for (int i = 0; i < 100 && !shown; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                View screen = home.getWindow().getDecorView();
                shown = showsText(screen, "Morning Raga") && showsText(screen, "River Song");
                if (!shown) {
                    Thread.sleep(50);
                }
            }
            assertTrue("downloaded tracks are listed", shown);
        } finally {
            AudioCacheManager.reset();
            run.stop();
        }
    }

    /** On Wi-Fi with ads on, a search on the albums tab that matches nothing leaves only the empty text. */
    @Test
    public void albumsSearchMatchingNothingEmptiesTheList() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            Application app = run.app;
            // Makes a connected Wi-Fi network the active one, the condition the test's comment
            // names.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            SubscriptionChecker.initFolders(app);
            // One cached track tied to album 201 and playlist 301, both saved below.
            AudioCacheManager.insertTrack(app, "101", SubscriptionChecker.getTracksFolder(false) + "/audio_101.cache",
                    metadata(101, "Morning Raga"), CacheStatus.CacheState.CACHED.toString(), "201", "301");
            AudioCacheManager.saveMediaDetails(app, "201", "album", "{\"id\":201,\"title\":\"First Light\",\"tracks\":[{\"id\":101}]}");
            AudioCacheManager.saveMediaDetails(app, "301", "playlist", "{\"id\":301,\"title\":\"Evening Calm\",\"tracks\":[{\"id\":101}]}");

            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            for (int i = 0; i < 100 && home.findViewById(R.id.home_browse_by_fragmant_container) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            }
            home.showOfflineBrowse();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment offline = home.getSupportFragmentManager().findFragmentByTag("Offline");
            ((ViewPager) offline.getView().findViewById(R.id.pager)).setCurrentItem(2, false);
            // After the pager turns to page 2 without animation, the albums tab's view is found
            // among the Offline fragment's child fragments. It is polled until a row shows.
            View albums = null;
            for (int i = 0; i < 100 && (albums == null || !showsRow(albums)); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                for (Fragment tab : offline.getChildFragmentManager().getFragments()) {
                    if (tab instanceof DownloadsAlbumsFragment) {
                        albums = tab.getView();
                    }
                }
            }
            assertTrue("the tab lists its downloads", showsRow(albums));
            ArrayList<View> album = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT collects views whose text contains the string, ignoring case.
            albums.findViewsWithText(album, "First Light", View.FIND_VIEWS_WITH_TEXT);
            assertFalse("the albums tab lists the downloaded album", album.isEmpty());
            ((EditText) albums.findViewById(R.id.et_search)).setText("zzzz");
            // Polls until the filter has emptied the list, sleeping 20 ms of real time between
            // rounds.
            for (int i = 0; i < 100 && showsRow(albums); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // Only row titles are checked, so the empty text can still be shown.
            assertFalse("no row is left after a search that matches nothing", showsRow(albums));
        } finally {
            AudioCacheManager.reset();
            run.stop();
        }
    }

    /**
     * True when any shown view in the tree has the row-title id. A null view gives false, so it
     * can be called before the tab's view exists.
     */
    private static boolean showsRow(View view) {
        if (view != null && view.getId() == R.id.player_queue_line_top_text && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsRow(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True for a shown TextView whose text equals the given one exactly; a hidden match does not
     * count.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
