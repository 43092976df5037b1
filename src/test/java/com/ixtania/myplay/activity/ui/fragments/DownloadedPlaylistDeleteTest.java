/*
 * Seeds the audio cache with two tracks saved as files and a saved playlist listing both. It then
 * opens the downloads screen in the home activity and deletes the playlist from its row's options.
 * ApiConfig points at a ContentServer the test starts and stops. waitForText polls the playlists
 * tab for a row title, while findOption and findText walk the view tree depth-first. The test
 * checks that the row leaves the tab and that a track of the playlist is no longer cached.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** A saved playlist on the downloads screen is deleted from its options: its saved tracks go. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DownloadedPlaylistDeleteTest {

    /**
     * Creates an empty file named audio_<id>.cache in the tracks folder and records the track as
     * CACHED with a minimal metadata JSON. "301" is the id the test later gives the saved
     * playlist. It is called after initFolders, which the tracks folder path comes from.
     */
    private static void save(Application app, String id, String title) throws Exception {
        String path = SubscriptionChecker.getTracksFolder(false) + "/audio_" + id + ".cache";
        new File(path).createNewFile();
        AudioCacheManager.insertTrack(app, id, path, "{\"response\":{\"content_id\":" + id + ",\"title\":\"" + title + "\"}}",
                CacheStatus.CacheState.CACHED.toString(), "0", "301");
    }

    @Test
    public void deletedPlaylistLeavesTheDownloads() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // API calls of this test go to the local server.
            ApiConfig.getInstance(app).setServerUrl(server.getBaseUrl());
            SubscriptionChecker.initFolders(app);
            save(app, "101", "Morning Raga");
            save(app, "105", "Quiet Harbour");
            // The playlist record lists both saved tracks by id (101 and 105), so deleting it
            // concerns both.
            AudioCacheManager.saveMediaDetails(app, "301", "playlist", "{\"id\":301,\"title\":\"Evening Calm\","
                    + "\"tracks\":[{\"id\":101,\"title\":\"Morning Raga\"},{\"id\":105,\"title\":\"Quiet Harbour\"}]}");

            HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                    new Intent().putExtra("download_playlist", true)).setup().get();
            // Up to 100 rounds, each idling 100 ms of looper time, until home's browse container
            // exists.
            for (int i = 0; i < 100 && home.findViewById(R.id.home_browse_by_fragmant_container) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            }
            home.showOfflineBrowse();
            // Polls until the playlist's title shows on the playlists tab.
            View title = waitForText(home, "Evening Calm", true);
            assertNotNull(title);
            View row = title;
            // Climbs from the title to the row view carrying the object tag, which holds the more
            // button.
            while (row.getTag(R.id.view_tag_object) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.player_queue_line_button_more).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Searches the options dialog's whole window for the text of the delete entry.
            View option = findOption(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    app.getString(R.string.media_details_custom_dialog_long_click_delete));
            // The matching text view may not take clicks itself, so its parents are climbed to the
            // one with a click listener.
            while (!option.hasOnClickListeners()) {
                option = (View) option.getParent();
            }
            option.performClick();

            // With shown set to false, a null result means the title left the tab within the
            // polling rounds.
            assertNull(waitForText(home, "Evening Calm", false));
            // Track 105's state shows the delete removed the saved tracks, not just the row.
            assertEquals(CacheStatus.CacheState.NOT_CACHED, AudioCacheManager.getTrackCacheState(app, "105"));
        } finally {
            // Clears the cache records and stops the server even when an assertion fails.
            AudioCacheManager.reset();
            server.stop();
        }
    }

    /**
     * Idles until a row title of the downloads screen's playlists tab shows the text (or, with
     * {@code shown} false, none does); returns that title or null.
     */
    private static View waitForText(HomeActivity home, String text, boolean shown) throws Exception {
        // Each of up to 100 rounds idles 100 ms of looper time and searches the
        // DownloadsPlaylistsFragment inside the "Offline" fragment. It stops once the finding
        // matches shown; otherwise it sleeps 50 ms of real time before the next round.
        View found = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            for (Fragment tab : home.getSupportFragmentManager().findFragmentByTag("Offline")
                    .getChildFragmentManager().getFragments()) {
                if (tab instanceof DownloadsPlaylistsFragment) {
                    // Overwritten each round, so a title that disappears turns found back to null.
                    found = findText(tab.getView(), text);
                }
            }
            // Compares presence with shown: true with true ends the wait on appearance, and false
            // with false ends it on absence.
            if ((found != null) == shown) {
                break;
            }
            Thread.sleep(50);
        }
        return found;
    }

    /**
     * Returns the first TextView in depth-first order whose text equals the given one, whatever
     * its id or visibility, or null when none does.
     */
    private static View findOption(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findOption(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        // Only row titles count, and only shown ones. The cast assumes that id always names a
        // TextView.
        if (view.getId() == R.id.player_queue_line_top_text && view.isShown()
                && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
