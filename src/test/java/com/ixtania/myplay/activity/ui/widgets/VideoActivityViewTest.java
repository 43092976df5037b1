package com.ixtania.myplay.activity.ui.widgets;

import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.HomeActivity;

import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The video tab lists the catalogue's video rows; a tapped video opens the draggable video player,
 * which asks the video server for the stream and plays the URL it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityViewTest {

    @Test
    public void videoTappedInTheVideoTabPlaysTheStreamOfTheServer() throws Exception {
        AppUnderTest run = new AppUnderTest();
        ActivityController<HomeActivity> controller = null;
        try {
            controller = Robolectric.buildActivity(HomeActivity.class).setup();
            HomeActivity home = controller.get();
            RecyclerView rows = videoTabRows(home);
            RecyclerView firstRow = rows.getChildAt(0).findViewById(R.id.recycler_view_continue_listening);
            assertEquals("Featured Videos", ((TextView) rows.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
            assertEquals("City Lights (Video)", ((TextView) firstRow.getChildAt(1).findViewById(R.id.text_title)).getText().toString());
            firstRow.getChildAt(1).findViewById(R.id.card_view).performClick();

            VideoView player = (VideoView) ((ViewGroup) home.findViewById(R.id.rlVideoViewMain)).getChildAt(0);
            idleUntil(() -> shadowOf(player).getVideoURIString() != null);
            assertEquals(run.server.getBaseUrl() + "media/401.wav", shadowOf(player).getVideoURIString());
            VideoActivityView videoView = home.getVideoActivityView();
            assertTrue(videoView.isDraggablePanelMaximize());
            assertTrue(videoView.isVideoPlaying());
            assertTrue(PlayerService.isVideoPlaying());
            // The last row is the catalogue's video playlist, with its videos.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            idleUntil(() -> rows.findViewById(R.id.tvPlaylistName) != null);
            assertEquals("2 Videos", ((TextView) rows.findViewById(R.id.tvMovieCount)).getText().toString());
            // Back minimises the panel; a later Back leaves a screen opened over home (the
            // minimised panel no longer takes every Back).
            home.onBackPressed();
            assertTrue(!videoView.isDraggablePanelMaximize() && !videoView.isDraggableClosed());
            // (The video tab is on the back stack already: My Favorites is waited for by its view.)
            home.onMenuItemSelected(null, "my_favourites");
            idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("FavoritesActivity") != null
                    && home.getSupportFragmentManager().findFragmentByTag("FavoritesActivity").getView() != null);
            home.onBackPressed();
            idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("FavoritesActivity") == null);
            assertTrue(home.getSupportFragmentManager().findFragmentByTag("FavoritesActivity") == null);
        } finally {
            // The closed home screen lets go of the video player the player service knows.
            if (controller != null) {
                controller.destroy();
            }
            run.stop();
        }
    }

    /** A video closed before its stream has come stays closed and silent when the stream comes. */
    @Test
    public void videoClosedBeforeItsStreamComesDoesNotPlay() throws Exception {
        AppUnderTest run = new AppUnderTest();
        ActivityController<HomeActivity> controller = null;
        try {
            controller = Robolectric.buildActivity(HomeActivity.class).setup();
            HomeActivity home = controller.get();
            RecyclerView firstRow = videoTabRows(home).getChildAt(0).findViewById(R.id.recycler_view_continue_listening);
            firstRow.getChildAt(1).findViewById(R.id.card_view).performClick();
            VideoActivityView videoView = home.getVideoActivityView();
            assertTrue(videoView.isDraggablePanelMaximize());
            videoView.closeDraggablePanal();

            VideoView player = (VideoView) ((ViewGroup) home.findViewById(R.id.rlVideoViewMain)).getChildAt(0);
            for (int i = 0; i < 100 && shadowOf(player).getVideoURIString() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
            assertNull(shadowOf(player).getVideoURIString());
            assertFalse(videoView.isVideoPlaying());
            assertTrue(videoView.isDraggableClosed());
        } finally {
            if (controller != null) {
                controller.destroy();
            }
            run.stop();
        }
    }

    /** Home's video tab, opened: its rows, once the first row shows more than one video. */
    private static RecyclerView videoTabRows(HomeActivity home) throws Exception {
        idleUntil(() -> home.getVideoActivityView() != null);
        home.findViewById(R.id.home_bottom_tab_video).performClick();
        idleUntil(() -> home.findViewById(R.id.browse_listing_list) != null);
        RecyclerView rows = home.findViewById(R.id.browse_listing_list);
        idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        RecyclerView firstRow = rows.getChildAt(0).findViewById(R.id.recycler_view_continue_listening);
        idleUntil(() -> firstRow.getChildCount() > 1);
        return rows;
    }
}
