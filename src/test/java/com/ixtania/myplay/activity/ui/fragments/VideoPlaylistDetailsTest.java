/*
 * Drives a running home activity to open a video playlist's detail screen, checks its favourite
 * heart, and checks what Back leaves on screen. The static open helper builds a listing item by
 * hand, hands it to showPlaylistDetails, and uses idleUntil to wait until the heart has a
 * drawable. Each test makes its own AppUnderTest and stops it in a finally block. Stopping it
 * there means a failed assertion still shuts the app down before the next test.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A video playlist's heart shows its favourite state from the server; a tap saves it, kept on reopening; Back from it gives home's menu button. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaylistDetailsTest {

    /** Opens "Live Sessions" as its tile does and returns its heart once the favourite status has come. */
    public static ImageView open(HomeActivity home) throws Exception {
        // Only id, title and type are filled in. The type "video_pl" is what leads to the fragment
        // tagged "VideoPlaylistDetailsFragment" that a later test looks up.
        HomeListingContent playlist = new HomeListingContent();
        playlist.setId(451);
        playlist.setTitle("Live Sessions");
        playlist.setType("video_pl");
        home.showPlaylistDetails(playlist, null, false);
        // The check is on the drawable and not just on the view. The view can exist before the
        // heart's icon is chosen, so waiting for the view alone would read a blank heart.
        idleUntil(() -> home.findViewById(R.id.iv_media_fav) != null
                && ((ImageView) home.findViewById(R.id.iv_media_fav)).getDrawable() != null);
        return home.findViewById(R.id.iv_media_fav);
    }

    @Test
    public void theHeartSavesThePlaylistAndShowsItOnReopening() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            HomeActivity home = run.home();
            idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
            ImageView heart = open(home);
            // Robolectric records which resource a drawable was made from. The white icon is the
            // state before any tap, and the blue one is the state after saving.
            assertEquals(R.drawable.icon_main_player_favorites_white, shadowOf(heart.getDrawable()).getCreatedFromResId());
            // performClick works even on a view with no size. The size is therefore checked on its
            // own, to show the heart is laid out where a finger could reach it.
            assertTrue("the heart has a size to tap", heart.getWidth() > 0 && heart.getHeight() > 0);
            heart.performClick();
            // The toast is the only visible sign that the save finished. The test waits for it
            // before going Back so the reopened screen reads the saved state.
            idleUntil(() -> "Added to your favorites".equals(ShadowToast.getTextOfLatestToast()));

            home.onBackPressed();
            // The screen is reopened through open, so the blue heart comes from a new screen and
            // not from the view that was tapped.
            ImageView again = open(home);
            assertEquals(R.drawable.icon_main_player_favorites_blue, shadowOf(again.getDrawable()).getCreatedFromResId());
        } finally {
            run.stop();
        }
    }

    @Test
    public void backTwiceFromAPlaylistOfTheVideoTabGivesHomesMenuButtonAndMusicTab() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            HomeActivity home = run.home();
            idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
            // Switching to Videos first means the playlist opens over the video tab, not over
            // Music.
            home.findViewById(R.id.home_bottom_tab_video).performClick();
            // A second on, the tab bar marks Videos once more (SelectDownloadTabTask).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            open(home);
            // The first Back closes the playlist and the second leaves the video tab.
            home.onBackPressed();
            home.onBackPressed();
            // The test waits for an empty back stack before reading the tab bar. Otherwise it
            // could see the selection from before the pops.
            idleUntil(() -> home.getSupportFragmentManager().getBackStackEntryCount() == 0);
            // Videos was the last tab selected, yet an empty back stack leaves Music marked.
            assertEquals(R.id.home_bottom_tab_music, ((BottomNavigationView) home.findViewById(R.id.home_bottom_tab_bar)).getSelectedItemId());
            assertTrue(ArtistDetailTest.menuOpensTheLeftMenu(home));
        } finally {
            run.stop();
        }
    }

    @Test
    public void theMusicTabAfterBackFromAPlaylistOpensTheLeftMenu() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            HomeActivity home = run.home();
            idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
            home.findViewById(R.id.home_bottom_tab_video).performClick();
            open(home);
            // The fragment is kept before Back so the test can later watch its view go away.
            Fragment playlist = home.getSupportFragmentManager().findFragmentByTag("VideoPlaylistDetailsFragment");
            home.onBackPressed();
            // The playlist has slid away.
            idleUntil(() -> playlist.getView() == null);
            home.findViewById(R.id.home_bottom_tab_music).performClick();
            // The test waits until the toolbar is shown, so the menu check does not run against a
            // hidden toolbar.
            idleUntil(() -> home.findViewById(R.id.toolbar_actionbar).isShown());
            assertTrue(ArtistDetailTest.menuOpensTheLeftMenu(home));
        } finally {
            run.stop();
        }
    }
}
