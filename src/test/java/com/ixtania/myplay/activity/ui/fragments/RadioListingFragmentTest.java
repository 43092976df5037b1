package com.ixtania.myplay.activity.ui.fragments;

import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.BrowserIntentReceiverActivity;
import com.ixtania.myplay.activity.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The Radio tab lists the artist radio (artist tiles) and the live stations of the content server; a tapped
 * station plays as live station radio, shown in the full player, a tapped artist that artist's radio; home
 * then lists the station under continue listening.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioListingFragmentTest {

    private static String rowTitle(RecyclerView rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(R.id.text_title)).getText().toString();
    }

    @Test
    public void radioTabListsStationsAndATappedStationPlays() throws Exception {
        AppUnderTest run = new AppUnderTest(true);
        try {
            HomeActivity home = run.home();

            home.findViewById(R.id.home_bottom_tab_radio).performClick();
            idleUntil(() -> home.findViewById(R.id.category_radio_list) != null);
            RecyclerView rows = home.findViewById(R.id.category_radio_list);
            idleUntil(() -> rows.getChildCount() > 0);
            assertEquals("Artist Radio", rowTitle(rows, 0));
            // Artist radio is drawn as artist tiles, each with the artist's name.
            assertEquals("Asha Rao", rowTitle(rows.getChildAt(0).findViewById(R.id.recycler_view_continue_listening), 0));
            // The live stations' row comes last, below.
            rows.scrollToPosition(1);
            idleUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
            View live = rows.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("Live Radio", ((TextView) live.findViewById(R.id.text_title)).getText().toString());
            View station = ((RecyclerView) live.findViewById(R.id.recycler_view_continue_listening))
                    .getChildAt(0).findViewById(R.id.card_view);
            station.performClick();
            idleUntil(() -> run.service.getCurrentTrack() != null);

            assertEquals(601, run.service.getCurrentTrack().getId());
            assertEquals("Radio Calm", run.service.getCurrentTrack().getTitle());
            assertEquals(PlaybackMode.LIVE_STATION_RADIO, run.service.getPlayMode());
            // The full player shows the station with its play button.
            home.findViewById(R.id.main_player_bar_handle).performClick();
            idleUntil(() -> home.playerBar.getFullPlayer() != null && home.playerBar.getFullPlayer().getView() != null);
            idleUntil(() -> home.playerBar.getFullPlayer().getView().findViewById(R.id.main_player_bar_button_play).isShown());
            assertTrue(home.playerBar.getFullPlayer().getView().findViewById(R.id.main_player_bar_button_play).isShown());
            // With the station's programme page.
            assertTrue(home.playerBar.getFullPlayer().getChildFragmentManager().findFragmentByTag("RadioDetailsFragment") != null);
            home.onBackPressed();

            // The first artist tile plays that artist's radio.
            rows.scrollToPosition(0);
            idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
            ((RecyclerView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view_continue_listening))
                    .getChildAt(0).findViewById(R.id.card_view).performClick();
            idleUntil(() -> run.service.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO && run.service.getQueue().get(0).getId() != 601);
            assertEquals(PlaybackMode.TOP_ARTISTS_RADIO, run.service.getPlayMode());
            // Its queue starts with the artist's song (the six-second track may have ended by now).
            assertEquals("Morning Raga", run.service.getQueue().get(0).getTitle());

            // Back on home, its continue-listening row shows the station played, with no restart.
            home.onBackPressed();
            idleUntil(() -> AppUnderTest.shows(home.findViewById(R.id.swipeRefreshLayout_listView), "Radio Calm"));
            assertTrue(AppUnderTest.shows(home.findViewById(R.id.swipeRefreshLayout_listView), "Radio Calm"));
        } finally {
            run.stop();
        }
    }

    @Test
    public void aSongLinkPlaysOnceTheArtistRadioIsPaused() throws Exception {
        AppUnderTest run = new AppUnderTest(true);
        try {
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            HomeActivity home = controller.get();
            idleUntil(() -> home.playerBar != null && home.playerBar.hasPlayerService());
            home.findViewById(R.id.home_bottom_tab_radio).performClick();
            idleUntil(() -> home.findViewById(R.id.category_radio_list) != null);
            RecyclerView rows = home.findViewById(R.id.category_radio_list);
            idleUntil(() -> rows.getChildCount() > 0);
            // The artist's radio, its song repeating (the stub's short tones play out at once here), with the
            // frames drawn only as the test moves the clock (PodcastDetailTest), paused once it plays.
            run.service.setRepeatMode(PlayerService.RepeatMode.REAPLAY_SONG);
            ShadowChoreographer.setPaused(true);
            ((RecyclerView) rows.getChildAt(0).findViewById(R.id.recycler_view_continue_listening))
                    .getChildAt(0).findViewById(R.id.card_view).performClick();
            idleUntil(() -> run.service.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO && run.service.isPlaying());
            run.service.pause();
            ShadowChoreographer.setPaused(false);

            // A link to a song, as the browser hands it over, plays it now (refused only while the radio plays).
            BrowserIntentReceiverActivity receiver = Robolectric.buildActivity(BrowserIntentReceiverActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("myplay://open/play?audio_content_id=103&content_type=0"))).setup().get();
            controller.pause().newIntent(shadowOf(receiver).getNextStartedActivity()).resume();
            idleUntil(() -> run.service.getCurrentTrack().getId() == 103);
            assertEquals("City Lights", run.service.getCurrentTrack().getTitle());
            assertEquals(PlaybackMode.MUSIC, run.service.getPlayMode());
        } finally {
            run.stop();
        }
    }
}
