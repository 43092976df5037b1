/*
 * Seeds two cached tracks into the audio cache and opens the home screen in offline mode. It then
 * creates a playlist from the downloads tab, through the name dialog and the offline song-picking
 * screen. It checks that AudioCacheManager keeps the playlist and that the tab lists a row with
 * its name. The finally block turns offline mode off, resets the cache manager and stops the app,
 * so later tests start without this one's state. The fixed w360dp-h640dp screen gives the rows a
 * size, which the row check below asserts.
 */
package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.playlist.PlaylistCM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * In offline mode the create-playlist row of the downloads opens the offline screen, where the
 * saved songs are picked; the playlist is kept on the device and listed with the downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OfflinePlaylistCreateTest {

    /**
     * Polls the condition up to 150 times; each round advances the main looper 50 ms and sleeps 20
     * ms of real time, at most 7.5 s of looper time. It returns quietly on timeout, so callers
     * assert afterwards.
     */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first search for a shown top-text view whose text equals title; contentEquals compares
     * the view's CharSequence without converting it.
     */
    private static boolean listed(View view, String title) {
        if (view.getId() == R.id.player_queue_line_top_text && view.isShown()) {
            return title.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (listed(((ViewGroup) view).getChildAt(i), title)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void offlinePlaylistIsCreatedAndListed() throws Exception {
        // Fresh settings: the offline mode and server of an earlier test are not this one's.
        AppUnderTest run = new AppUnderTest();
        Application app = run.app;
        try {
            // The folders must exist before getTracksFolder is used to build the track paths.
            SubscriptionChecker.initFolders(app);
            for (String id : new String[]{"101", "105"}) {
                // Each id gets a cache path such as audio_101.cache and a JSON record with its
                // content_id and title, for example "Song 101", marked CACHED.
                AudioCacheManager.insertTrack(app, id, SubscriptionChecker.getTracksFolder(false) + "/audio_" + id + ".cache",
                        "{\"response\":{\"content_id\":" + id + ",\"title\":\"Song " + id + "\"}}",
                        CacheStatus.CacheState.CACHED.toString(), "0", "0");
            }
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                    new Intent().putExtra("download_playlist", true)).setup().get();
            // Waits until the home has its browse container, so that switching to offline browse
            // has a place to go.
            idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
            // The user has chosen offline mode in the settings.
            AppPreferences.getInstance(app).setOfflineMode(true);
            // Offline mode is set before the offline browse is shown.
            home.showOfflineBrowse();
            idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("Offline") != null);
            shadowOf(Looper.getMainLooper()).idle();

            // The create-playlist row sits in the view of the Offline fragment's second child
            // fragment, reached by index 1.
            home.getSupportFragmentManager().findFragmentByTag("Offline").getChildFragmentManager().getFragments()
                    .get(1).getView().findViewById(R.id.rl_create_playlist).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.play_list_edit_text)).setText("Road Trip");
            // Both the name field and the save button come from the same latest dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.save_button).performClick();
            // Saving the name does not create the playlist yet; it starts the offline picking
            // screen.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(OfflineCreatePlaylistScreen.class.getName(), next.getComponent().getClassName());

            OfflineCreatePlaylistScreen screen = Robolectric.buildActivity(OfflineCreatePlaylistScreen.class, next).setup().get();
            // Waits until the adapter lists both seeded tracks.
            idleUntil(() -> screen.adapter != null && screen.adapter.getItemCount() == 2);
            // Selecting all first picks both songs, so one tap on a row below unpicks exactly one.
            screen.findViewById(R.id.chkbox_select_all).performClick();
            // A song is picked by a tap on its row, which has the row's size: a tap unpicks it, another picks it.
            RecyclerView songs = screen.findViewById(R.id.offlineRecyclerView);
            CheckBox all = screen.findViewById(R.id.chkbox_select_all);
            View row = songs.getChildAt(0).findViewById(R.id.relativelayout_player_queue_line);
            assertTrue(row.getHeight() > 0);
            row.performClick();
            // With one song unpicked, select-all is no longer checked.
            assertFalse(all.isChecked());
            // The idle between the two taps lets the list rebind, so the second tap uses the row
            // now at position 0.
            shadowOf(Looper.getMainLooper()).idle();
            songs.getChildAt(0).findViewById(R.id.relativelayout_player_queue_line).performClick();
            // Picking the song again makes both picked, so select-all is checked again.
            assertTrue(all.isChecked());
            screen.findViewById(R.id.txt_save_as_playlist).performClick();
            // Saving finishes the screen; the wait ends once it is finishing.
            idleUntil(screen::isFinishing);
            assertTrue(screen.isFinishing());

            // The new playlist is expected first in the list the cache manager returns.
            List<PlaylistCM> kept = AudioCacheManager.getPlaylists(app, null);
            assertEquals("Road Trip", kept.get(0).getName());
            // Listed with the downloaded playlists.
            View tab = home.getSupportFragmentManager().findFragmentByTag("Offline").getChildFragmentManager()
                    .getFragments().get(1).getView();
            // The tab's list updates later, so the check waits for the row before asserting.
            idleUntil(() -> listed(tab, "Road Trip"));
            assertTrue(listed(tab, "Road Trip"));
        } finally {
            AppPreferences.getInstance(app).setOfflineMode(false);
            AudioCacheManager.reset();
            run.stop();
        }
    }
}
