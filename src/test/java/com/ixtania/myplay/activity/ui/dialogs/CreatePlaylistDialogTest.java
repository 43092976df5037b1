/*
 * Runs a signed-in playlist flow against a local ContentServer, using DataManager calls and two
 * playlist dialogs. It resets preferences and DataManager, points ApiConfig at the server and logs
 * in, then names a playlist in CreatePlaylistDialog and waits for it in AudioCacheManager.
 * PlaylistDialogFragment then adds a song to that playlist, and the server's track list and the
 * playlist's media details are fetched to see the song. Each asynchronous step is awaited with
 * idleUntil() and a Result listener.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaLoginType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.playlist.UserPlaylistTracklistStatus;
import com.ixtania.myplay.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A signed-in user names a new playlist, then adds a song to it from "add to playlist": the
 * server holds the playlist with the song, and its details list it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePlaylistDialogTest {

    /**
     * Up to 500 rounds, each draining the main looper and sleeping 20 ms of real time, so
     * background work can post its result; on timeout it returns quietly and the next assertion
     * fails.
     */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A listener that keeps the last result. */
    private static class Result implements ResponseListener {
        /**
         * Stays null until a success arrives; a failure leaves it null, so a wait on it runs to
         * its limit.
         */
        Map<String, Object> data;

        public void onStart(int requestId) {
        }

        public void onSuccess(int requestId, Map<String, Object> responseObjects) {
            data = responseObjects;
        }

        public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
        }
    }

    @Test
    public void playlistMadeAndSongAddedAreOnServer() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Preferences and DataManager are reset before the server URL is set, so state left by
            // earlier tests in the process is not reused.
            AppPreferences.refresh(app);
            DataManager.getInstance(app).releaseInstance();
            ApiConfig.getInstance(app).setServerUrl(server.getBaseUrl());
            Result login = new Result();
            Map<String, Object> params = new HashMap<>();
            params.put("email", "asha@example.org");
            params.put("password", "secret");
            // Login must finish first, because playlists are made for a signed-in user.
            DataManager.getInstance(app).loginWithType(login, params, IxtaniaLoginType.myplay_login);
            idleUntil(() -> login.data != null);

            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            CreatePlaylistDialog create = new CreatePlaylistDialog(activity);
            create.show();
            ((EditText) create.findViewById(R.id.play_list_edit_text)).setText("Road Trip");
            create.findViewById(R.id.save_button).performClick();
            // The playlist shows up in the local cache once the server has answered the save.
            idleUntil(() -> !AudioCacheManager.getPlaylists(app, null).isEmpty());
            List<PlaylistCM> playlists = AudioCacheManager.getPlaylists(app, null);
            assertEquals("Road Trip", playlists.get(0).getName());

            Track song = new Track(103, "City Lights", "Neon Nights", "The Night Shift", null, null, null, 202, "test");
            PlaylistDialogFragment add = PlaylistDialogFragment.newInstance(Collections.singletonList(song), false, "test");
            add.show(activity.getSupportFragmentManager(), "add_to_playlist");
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = add.getView().findViewById(R.id.list_view);
            // Row 0 is the playlist just made, the only one there.
            list.performItemClick(list.getChildAt(0), 0, 0);
            // The dialog removes itself once the song has been added.
            idleUntil(() -> !add.isAdded());

            Result tracks = new Result();
            DataManager.getInstance(app).updateDownloadedPlaylist(tracks, playlists.get(0), 1, 30, 0);
            idleUntil(() -> tracks.data != null);
            UserPlaylistTracklistStatus status = (UserPlaylistTracklistStatus) tracks.data.get("response_key_track_list");
            assertNotNull(status);
            assertEquals(1, status.getData().getTracks().size());
            // Ids come back as strings, so song 103 is "103".
            assertEquals("103", status.getData().getTracks().get(0).getId());

            // Opened, the playlist's details list its song.
            Result opened = new Result();
            // Built from the cached playlist, so the details request names the same playlist.
            DataManager.getInstance(app).fetchMediaDetails(new MediaItem(playlists.get(0)), opened);
            idleUntil(() -> opened.data != null);
            MediaSetDetails details = (MediaSetDetails) opened.data.get("response_key_media_details");
            assertEquals("City Lights", details.getTracks(null).get(0).getTitle());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
