/*
 * Drives the home activity under Robolectric through My Playlists. A playlist is made from the By
 * Me tab: it is refused while the user is signed out and made once they are signed in. It is then
 * found in the list, opened, and either given a song or renamed. The helpers split the work: byMe
 * opens the screen and returns the By Me tab's view, while name fills and saves the create dialog
 * without waiting for its answer, so each caller polls with idleUntil until the row shows. Each
 * test builds its own AppUnderTest and, in finally, resets the audio cache and stops the run.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static com.ixtania.myplay.activity.ui.AppUnderTest.find;
import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.CacheManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.BrowseFragment;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.dialogs.PlaylistDialogFragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My playlists, "by me": a user not signed in is told to sign in; signed in, the named playlist is
 * listed, opens, and its details menu renames it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    /**
     * Taps create and idles the main looper so the name dialog is on screen, then types into the
     * latest dialog and saves. The save's answer is not awaited, so callers poll for the new row
     * afterwards.
     */
    private static void name(View byMe, String name) {
        byMe.findViewById(R.id.byme_playlist_create).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.play_list_edit_text)).setText(name);
        dialog.findViewById(R.id.save_button).performClick();
    }

    /**
     * Opening the tab queues a fragment transaction, so the looper is idled first. That way the
     * BrowseFragment tagged "PlayListActivity" exists before its By Me child view is read.
     */
    private static View byMe(HomeActivity home) {
        home.openPlaylist(BrowseFragment.TAB_ME);
        shadowOf(Looper.getMainLooper()).idle();
        return ((BrowseFragment) home.getSupportFragmentManager().findFragmentByTag("PlayListActivity"))
                .getFragment(BrowseFragment.TAB_ME).getView();
    }

    /** A made playlist is still listed when My Playlists is opened again (By Me counting the song added to it, and All), and opens with the song. */
    @Test
    public void madePlaylistStaysListedAndShowsTheSongAddedToIt() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Waits for the start's login to store a user id before the user is marked signed in,
            // so the playlist calls below have one.
            idleUntil(() -> AppPreferences.getInstance(run.app).getUserId() != null);
            AppPreferences.getInstance(run.app).setLoggedIn(true);
            View made = byMe(home);
            name(made, "Road Trip");
            idleUntil(() -> find(made, "Road Trip") != null);
            // Back leaves My Playlists, so the add-to-playlist dialog opens over home and byMe
            // later opens the screen afresh.
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // The add-to-playlist dialog (the player's) puts a song in it.
            PlaylistDialogFragment.newInstance(Collections.singletonList(new Track(101, "Morning Raga", "First Light",
                    "Asha Rao", null, null, null, 201, "full_player")), false, "").show(home.getSupportFragmentManager(), "add");
            shadowOf(Looper.getMainLooper()).idle();
            // The latest dialog is the add-to-playlist one, and its first row is the only playlist
            // this user has: the one just made.
            ListView playlists = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
            playlists.performItemClick(playlists.getChildAt(0), 0, 0);
            // The dialog fragment leaves the manager once the add is answered, and by then its
            // toast is up.
            idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("add") == null);
            assertEquals(run.app.getString(R.string.song_s_added_to_your_playlist), ShadowToast.getTextOfLatestToast());

            // The screen is opened again and its list fills after it shows, hence the poll before
            // the row is read.
            View byMe = byMe(home);
            idleUntil(() -> find(byMe, "Road Trip") != null);
            View row = find(byMe, "Road Trip");
            assertTrue("listed on opening My Playlists again", row != null);
            // "1 Songs" is the count shown for the single track added above.
            assertTrue("with the song added to it", find(byMe, "1 Songs") != null);
            // The All tab lists it too.
            View all = ((BrowseFragment) home.getSupportFragmentManager().findFragmentByTag("PlayListActivity"))
                    .getFragment(BrowseFragment.TAB_ALL).getView();
            // The All tab fills on its own, so it is polled as well.
            idleUntil(() -> find(all, "Road Trip") != null);
            assertTrue(find(all, "Road Trip") != null);
            // find returns the matching text view, so its parents are climbed until one holds the
            // row's tap target, which is the view clicked below.
            while (row.findViewById(R.id.linearlayout_playlist_result_line) == null) {
                row = (View) row.getParent();
            }
            // The row's tap target has the row's size.
            assertTrue(row.findViewById(R.id.linearlayout_playlist_result_line).getHeight() > 0);
            row.findViewById(R.id.linearlayout_playlist_result_line).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The tap opens the playlist's details under the tag "MediaDetailsActivity". Its song
            // list fills later, hence the poll.
            View details = home.getSupportFragmentManager().findFragmentByTag("MediaDetailsActivity").getView();
            idleUntil(() -> find(details, "Morning Raga") != null);
            assertTrue(find(details, "Morning Raga") != null);
        } finally {
            // Runs even when an assertion fails, so cache records and the run's settings do not
            // reach the next test.
            AudioCacheManager.reset();
            run.stop();
        }
    }

    @Test
    public void signedInUserCreatesOpensAndRenamesPlaylist() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            Application app = run.app;
            CacheManager.getInstance(app).release();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The start's silent login has answered (it signs the device's user in).
            idleUntil(() -> AppPreferences.getInstance(app).getUserId() != null);
            // Signed out on purpose, so that the first create is refused.
            AppPreferences.getInstance(app).setLoggedIn(false);
            home.openPlaylist(BrowseFragment.TAB_ME);
            shadowOf(Looper.getMainLooper()).idle();
            View byMe = ((BrowseFragment) home.getSupportFragmentManager().findFragmentByTag("PlayListActivity"))
                    .getFragment(BrowseFragment.TAB_ME).getView();
            name(byMe, "Long Drive");
            // The refusal comes as a toast, and no row is expected from it.
            assertEquals(app.getString(R.string.playlist_sign_in_required), ShadowToast.getTextOfLatestToast());
            // Closed here so that the next name call's getLatestDialog picks up the newly opened
            // dialog.
            ShadowDialog.getLatestDialog().dismiss();

            AppPreferences.getInstance(app).setLoggedIn(true);
            // The same By Me view is used again, now with the user signed in.
            name(byMe, "Long Drive");
            idleUntil(() -> find(byMe, "Long Drive") != null);
            View row = find(byMe, "Long Drive");
            // The same climb as in the first test: from the title text up to the view holding the
            // row's tap target.
            while (row.findViewById(R.id.linearlayout_playlist_result_line) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.linearlayout_playlist_result_line).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View details = home.getSupportFragmentManager().findFragmentByTag("MediaDetailsActivity").getView();
            // The details title shows the name the playlist was made with.
            assertEquals("Long Drive", ((TextView) details.findViewById(R.id.media_details_title)).getText().toString());
            // More opens an options dialog. Its first row is tapped and then filled as a name
            // dialog, so the rename entry is expected at position 0.
            details.findViewById(R.id.media_details_more).performClick();
            ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listview_hd_options);
            menu.performItemClick(menu.getChildAt(0), 0, 0);
            // The rename dialog uses the same edit text and save button ids as the create dialog.
            Dialog rename = ShadowDialog.getLatestDialog();
            ((EditText) rename.findViewById(R.id.play_list_edit_text)).setText("Sunday Drive");
            rename.findViewById(R.id.save_button).performClick();
            idleUntil(() -> find(byMe, "Sunday Drive") != null);
            // Checks that the new name is listed and the old one is gone, so the playlist was
            // renamed rather than added a second time.
            assertTrue(find(byMe, "Sunday Drive") != null && find(byMe, "Long Drive") == null);
        } finally {
            AudioCacheManager.reset();
            run.stop();
        }
    }
}
