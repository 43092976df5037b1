/*
 * Exercises the search screen against the local content server. The first test submits a query and
 * polls the window for a shown row with the expected title. The second runs Play from the "…" menu
 * of a song row and then of a video row. The song must produce exactly one start of track 103, and
 * the video must leave PlayerService reporting video playback. moreButtonOf, pickPlay and findText
 * are the shared helpers: find a row by its title, open its menu, pick the first item.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static com.ixtania.myplay.activity.ui.fragments.FullMusicPlayerFragmentTest.drawFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The search screen: a query typed in the box shows what the content server finds. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void submittedQueryShowsTheServersResults() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            ApiConfig.getInstance(RuntimeEnvironment.getApplication()).setServerUrl(server.getBaseUrl());
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The home page that holds the screens' container is set up a moment after the start.
            for (int i = 0; i < 100 && home.findViewById(R.id.home_browse_by_fragmant_container) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            }
            home.openSearchScreen(false, false);
            shadowOf(Looper.getMainLooper()).idle();

            SearchFragment search = (SearchFragment) home.getSupportFragmentManager()
                    .findFragmentByTag("fragment_tag_main_search");
            // true submits the query, which triggers the server search.
            search.getSearchView().setQuery("River Song", true);

            boolean shown = false;
            // Polls up to 100 rounds of 100 ms clock plus 100 ms real sleep, since results come
            // back on a network thread.
            for (int i = 0; i < 100 && !shown; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                shown = showsText(home.getWindow().getDecorView(), "River Song");
                if (!shown) {
                    Thread.sleep(100);
                }
            }
            assertTrue(shown);
        } finally {
            server.stop();
        }
    }

    /** A song's "…" > Play in the results plays the song; a video's opens it in the video player. */
    @Test
    public void playInAResultsMenuPlaysTheSongAndTheVideo() throws Exception {
        // The shared harness; run.service is the PlayerService the test listens to.
        AppUnderTest run = new AppUnderTest(true);
        try {
            HomeActivity home = run.home();
            // A CopyOnWriteArrayList lets the listener append while the test thread reads it
            // through contains and equals.
            List<Long> started = new CopyOnWriteArrayList<>();
            run.service.addPlayerStateListener(new PlayerService.PlayerStateListener() {
                @Override
                public void onStartPlayingTrack(Track track) {
                    started.add(track.getId());
                }
            });
            home.findViewById(R.id.main_actionbar_search).performClick();
            idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("fragment_tag_main_search") != null);
            SearchFragment search = (SearchFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_tag_main_search");
            search.getSearchView().setQuery("City", true);
            // Both rows must be shown; findText matches exact text, so "City Lights" does not
            // match the video row's title.
            idleUntil(() -> showsText(search.getView(), "City Lights (Video)") && showsText(search.getView(), "City Lights"));
            // The song plays out at once here: the frames are drawn only as the clock moves (PlayerBarFragmentTest).
            ShadowChoreographer.setPaused(true);
            pickPlay(moreButtonOf(search.getView(), "City Lights"));
            idleUntil(() -> started.contains(103L));
            // Exactly one start, of track 103: the song played once, and nothing else started.
            assertEquals(Collections.singletonList(103L), started);

            // Switches the results to the Videos tab, where the video row's button is visible.
            findText(search.getView(), "Videos").performClick();
            // With the choreographer paused, frames are drawn by hand so the tab switch is laid
            // out before the row is searched for.
            for (int i = 0; i < 50; i++) {
                drawFrame();
            }
            pickPlay(moreButtonOf(search.getView(), "City Lights (Video)"));
            // Checked at once, with no polling after the pick.
            assertTrue(PlayerService.isVideoPlaying());
        } finally {
            run.stop();
        }
    }

    /** The "…" button of the shown row titled title. */
    private static View moreButtonOf(View root, String title) {
        // Climbs from the title until an ancestor contains the more button; that ancestor is the
        // row.
        View row = findText(root, title);
        while (row.findViewById(R.id.player_queue_line_button_more) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.player_queue_line_button_more);
    }

    /** Opens the row's menu and picks its first option, Play. */
    private static void pickPlay(View moreButton) {
        moreButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is taken as the first child of the latest dialog's content view, and its first
        // item is taken to be Play.
        ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Clicks position 0 with the list's first child view and an id of 0.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean showsText(View view, String text) {
        return findText(view, text) != null;
    }

    /** The shown text view under view that reads text, or null. */
    private static View findText(View view, String text) {
        // Only shown views match, so hidden copies of the title in other tabs or pages are passed
        // over.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
