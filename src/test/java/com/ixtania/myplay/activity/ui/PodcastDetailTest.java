/*
 * Drives the podcast landing, a show's detail page and episode playback through HomeActivity
 * against AppUnderTest's server, checking the catalogue's titles, episode count and a duration.
 * Each test makes its own AppUnderTest and stops it in finally; the two tests that play an episode
 * build it with true and use run.service. openFirstShow is shared: it waits for the landing's
 * first row, taps its first card, and waits until the follow button shows the expected text.
 * Favourites are checked through AppUnderTest.openFavourites and shows.
 */
package com.ixtania.myplay.activity.ui;

import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static com.ixtania.myplay.activity.ui.AppUnderTest.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.player.PlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * The podcast landing shows the catalogue's shows; a tapped show opens its details with the
 * episodes and their durations, and a tapped episode plays. A followed show and an episode's heart
 * are kept by the server and listed in My Favorites.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastDetailTest {

    /**
     * Reads the text of view id in the row-th child of the list; row counts laid-out children, not
     * adapter positions.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Opens the first show of the podcast landing ("Raga Stories") once its follow status has come. */
    private static Button openFirstShow(HomeActivity home, String followText) throws Exception {
        // Waits for the browse container, so that the podcast landing can be shown in it.
        idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
        home.showCategoryPodcast();
        shadowOf(Looper.getMainLooper()).idle();
        // The landing fragment is found by its tag, spelled as it stands.
        RecyclerView rows = home.getSupportFragmentManager().findFragmentByTag("CategoryPodcasttFragment").getView()
                .findViewById(R.id.recyclerView);
        // Waits until the first row's inner list has at least one card to tap.
        idleUntil(() -> rows.getChildCount() > 0 && ((RecyclerView) rows.getChildAt(0)
                .findViewById(R.id.recycler_view_continue_listening)).getChildCount() > 0);
        ((RecyclerView) rows.getChildAt(0).findViewById(R.id.recycler_view_continue_listening)).getChildAt(0)
                .findViewById(R.id.card_view).performClick();
        // The wanted text tells the cases apart: "Follow" for a show not yet followed, "Unfollow"
        // once the server has kept the follow.
        idleUntil(() -> home.findViewById(R.id.btn_follow) != null && home.findViewById(R.id.btn_follow).isShown()
                && followText.contentEquals(((Button) home.findViewById(R.id.btn_follow)).getText()));
        return home.findViewById(R.id.btn_follow);
    }

    @Test
    public void aFollowedShowIsKeptAndListedUnderPodcasts() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            HomeActivity home = run.home();
            Button follow = openFirstShow(home, "Follow");
            follow.performClick();
            idleUntil(() -> "Added to your favorites".equals(ShadowToast.getTextOfLatestToast()));
            // Following switches the button's text to Unfollow.
            assertEquals("Unfollow", follow.getText().toString());

            // Back leaves the detail page, so that openFirstShow opens it anew.
            home.onBackPressed();
            // Opened again, the page reads the kept follow from the server's status.
            assertEquals("Unfollow", openFirstShow(home, "Unfollow").getText().toString());
            View favourites = AppUnderTest.openFavourites(home);
            // Waits for the favourites to show one podcast, then asserts both the count and the
            // show's title.
            idleUntil(() -> shows(favourites, "Podcasts (1)"));
            assertEquals(true, shows(favourites, "Podcasts (1)") && shows(favourites, "Raga Stories"));
        } finally {
            run.stop();
        }
    }

    @Test
    public void anEpisodesHeartInTheBarListsItUnderEpisodes() throws Exception {
        AppUnderTest run = new AppUnderTest(true);
        try {
            HomeActivity home = run.home();
            // With the song repeat mode, the episode keeps repeating, as the comment below relies
            // on.
            run.service.setRepeatMode(PlayerService.RepeatMode.REAPLAY_SONG);
            openFirstShow(home, "Follow");
            RecyclerView episodes = home.findViewById(R.id.podcast_results_list);
            idleUntil(() -> episodes.getChildCount() > 1);
            // Frames only as the test moves the clock while the episode repeats (the bar's turning art asks for them).
            ShadowChoreographer.setPaused(true);
            episodes.getChildAt(1).findViewById(R.id.linearlayout_search_result_line).performClick();
            // Once the episode plays it is paused, and frames run again.
            idleUntil(() -> run.service.getState() == PlayerService.PlayerState.PLAYING);
            run.service.pause();
            ShadowChoreographer.setPaused(false);
            // Waits until the current track's details are filled in before the heart is tapped.
            idleUntil(() -> run.service.getCurrentTrack().details != null);
            // The heart is the add-to-favourites button of the player bar, not of the episode row.
            home.playerBar.getView().findViewById(R.id.main_player_bar_button_add_to_favorites).performClick();
            idleUntil(() -> "Added to your favorites".equals(ShadowToast.getTextOfLatestToast()));

            View favourites = AppUnderTest.openFavourites(home);
            // The liked episode should appear as the only entry under Episodes, with its title.
            idleUntil(() -> shows(favourites, "Episodes (1)"));
            assertEquals(true, shows(favourites, "Episodes (1)") && shows(favourites, "Ragas of the Rain"));
        } finally {
            run.stop();
        }
    }

    @Test
    public void aTappedShowListsItsEpisodesAndATappedEpisodePlays() throws Exception {
        AppUnderTest run = new AppUnderTest(true);
        try {
            HomeActivity home = run.home();

            home.showCategoryPodcast();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rows = home.getSupportFragmentManager().findFragmentByTag("CategoryPodcasttFragment").getView()
                    .findViewById(R.id.recyclerView);
            // Waits for the landing's rows, then for more than one show in the first row.
            idleUntil(() -> rows.getChildCount() > 0);
            RecyclerView shows = rows.getChildAt(0).findViewById(R.id.recycler_view_continue_listening);
            idleUntil(() -> shows.getChildCount() > 1);
            assertEquals("Raga Stories", text(shows, 0, R.id.text_title));
            shows.getChildAt(0).findViewById(R.id.card_view).performClick();

            idleUntil(() -> home.findViewById(R.id.podcast_results_list) != null);
            RecyclerView episodes = home.findViewById(R.id.podcast_results_list);
            // Two episodes must be laid out before their titles are read from rows 0 and 1.
            idleUntil(() -> episodes.getChildCount() > 1);
            assertEquals("The Morning Ragas", text(episodes, 0, R.id.podcast_text_title));
            assertEquals("Ragas of the Rain", text(episodes, 1, R.id.podcast_text_title));
            assertEquals("2 Episodes", ((TextView) home.findViewById(R.id.podcast_episodes_txt)).getText().toString());
            // The second episode's date-and-time line ends with its duration, 0:05.
            assertEquals(true, text(episodes, 1, R.id.podcast_text_date_and_time).endsWith(" - 0:05"));
            episodes.getChildAt(1).findViewById(R.id.linearlayout_search_result_line).performClick();
            // Tapping the episode row makes it the player service's current track.
            idleUntil(() -> run.service.getCurrentTrack() != null);

            // The current track's id must be 512, the id of the tapped episode.
            assertEquals(512, run.service.getCurrentTrack().getId());
        } finally {
            run.stop();
        }
    }
}
