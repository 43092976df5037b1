/*
 * Robolectric tests that open the full player over a two-track album with repeat on, then drive
 * two pages the player opens over itself: the gym-mode page, reached through the settings dialog,
 * and the related-videos list. openFullPlayer builds a fresh AppUnderTest before each test, and
 * tearDown stops it after. Between clicks, the tests use the shared drawFrame and settleUntil
 * helpers so the views can catch up with the player before anything is asserted.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static com.ixtania.myplay.activity.ui.fragments.FullMusicPlayerFragmentTest.drawFrame;
import static com.ixtania.myplay.activity.ui.fragments.FullMusicPlayerFragmentTest.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pages the full player opens over itself, while the album "First Light" (101, 102) plays. */
@RunWith(RobolectricTestRunner.class)
public class FullPlayerPagesTest {

    private AppUnderTest app;
    private PlayerService player;
    private FullMusicPlayerFragment full;

    @Before
    public void openFullPlayer() throws Exception {
        app = new AppUnderTest(true);
        player = app.service;
        // Repeat ON lets Next wrap from the album's last track back to its first, which the
        // expected-id choice in the gym-mode test depends on.
        full = FullMusicPlayerFragmentTest.fullPlayerOfFirstLight(app, PlayerService.RepeatMode.ON);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void gymModeFromTheMenuDrivesThePlayerAndExits() throws Exception {
        full.getView().findViewById(R.id.main_player_bar_button_settings).performClick();
        drawFrame();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listview_hd_options);
        // Position 2 of the settings dialog's option list opens the gym-mode page, as the wait
        // that follows shows; the view, position and id all refer to that same row.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        settleUntil(() -> full.getView().findViewById(R.id.gym_mode_title) != null);
        TextView title = full.getView().findViewById(R.id.gym_mode_title);
        // The page follows the track (between two tracks the player has none for a moment).
        settleUntil(() -> player.getCurrentTrack() != null && player.getCurrentTrack().getTitle().contentEquals(title.getText()));
        assertEquals(player.getCurrentTrack().getTitle(), title.getText().toString());

        // Next moves the player on.
        AppUnderTest.idleUntil(player::isPlaying);
        // With two tracks and repeat on, Next from 101 gives 102, and Next from 102 wraps to 101.
        long next = player.getCurrentTrack().getId() == 101 ? 102 : 101;
        full.getView().findViewById(R.id.gym_mode_next).performClick();
        // These are checked straight after the click with no idling, so the track change and the
        // title update must both happen inside performClick.
        assertEquals(next, player.getCurrentTrack().getId());
        assertEquals(player.getCurrentTrack().getTitle(), title.getText().toString());

        full.getView().findViewById(R.id.player_gym_mode_exit_button).performClick();
        settleUntil(() -> full.getView().findViewById(R.id.gym_mode_title) == null);
        assertNull(full.getView().findViewById(R.id.gym_mode_title));
    }

    @Test
    public void relatedVideosListTheVideosOfTheTracksArtistAndATappedOnePlays() throws Exception {
        // Calls the fragment's handler directly rather than clicking a button.
        full.onVideoClicked();
        settleUntil(() -> full.getView().findViewById(R.id.grid_media_title) != null);
        // Asha Rao's one video in the catalogue.
        TextView video = full.getView().findViewById(R.id.grid_media_title);
        assertEquals("Morning Raga Live", video.getText().toString());
        ((View) video.getParent()).performClick();
        // The video view lives in the activity's layout, as the first child of rlVideoViewMain,
        // not inside the fragment.
        VideoView videoPlayer = (VideoView) ((ViewGroup) full.getActivity().findViewById(R.id.rlVideoViewMain)).getChildAt(0);
        settleUntil(() -> shadowOf(videoPlayer).getVideoURIString() != null);
        // The played URI must be built from the local content server's base URL, so the video is
        // streamed from that server.
        assertEquals(app.server.getBaseUrl() + "media/402.wav", shadowOf(videoPlayer).getVideoURIString());
    }
}
