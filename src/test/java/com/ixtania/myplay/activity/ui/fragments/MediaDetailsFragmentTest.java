/*
 * One Robolectric test starts a local content server and points the app's API at it. It connects
 * the player bar to a hand-built PlayerService, then opens an album from the home activity. Once
 * the details list shows its first track, play-all is clicked, and a player listener records each
 * track start together with the state and queue at that moment. The finally block destroys the
 * service and stops the server whether or not the asserts pass.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * An album opened from the home screen: its details come from the content server and list its
 * tracks; play-all hands them to the player bar, and the player service plays the album.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDetailsFragmentTest {

    /** Runs the main looper and lets the clock move on until the condition holds. */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 1500 rounds of 20 ms, which is 30 s of looper time, and returns without
        // error, so a condition that never holds shows up as the caller's assertion failing. The 2
        // ms real sleep gives work on other threads time to move on between rounds.
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
    }

    private static String firstRowTitle(RecyclerView list) {
        // Returns null until the list has laid out a row, so it can serve as a wait condition.
        View row = list.getChildCount() > 0 ? list.getChildAt(0) : null;
        return row == null ? null : ((TextView) row.findViewById(R.id.media_details_track_title)).getText().toString();
    }

    @Test
    public void albumDetailsListItsTracksAndPlayAllPlaysThem() throws Exception {
        ContentServer server = ContentServer.start();
        PlayerService service = null;
        try {
            // Must run before the activity starts, so that the requests it sends go to the local
            // server.
            ApiConfig.getInstance(RuntimeEnvironment.getApplication()).setServerUrl(server.getBaseUrl());
            // The player bar binds the player service (created by the system, connected here).
            service = Robolectric.buildService(PlayerService.class).create().get();
            // Robolectric does not start services itself; this hands the test-built service's
            // binder to any bindService call for PlayerService.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class), service.onBind(null));
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            idleUntil(() -> home.playerBar != null && home.playerBar.hasPlayerService());
            // Confirms that the bar really bound the service, not only that it holds a reference
            // to it.
            assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());

            MediaItem album = new MediaItem(201, "First Light", "First Light", "Asha Rao", null, null, "album", 0, 201, "home");
            album.setMediaContentType(MediaContentType.MUSIC);
            home.onOpenAlbum(album, false);

            // Runs the fragment transaction from onOpenAlbum, so that the details fragment can be
            // found by its tag.
            shadowOf(Looper.getMainLooper()).idle();
            MediaDetailsFragment details = (MediaDetailsFragment) home.getSupportFragmentManager()
                    .findFragmentByTag("MediaDetailsActivity");
            assertNotNull(details);
            RecyclerView list = details.getView().findViewById(R.id.media_details_list);
            idleUntil(() -> firstRowTitle(list) != null);
            assertEquals("Morning Raga", firstRowTitle(list));

            List<String> started = new ArrayList<>();
            PlayerService player = service;
            // The listener's callbacks run on whatever thread the service uses, and only the start
            // callback is recorded; the other three do nothing.
            player.addPlayerStateListener(new PlayerService.PlayerStateListener() {
                @Override
                public void onStartPlayingTrack(Track track) {
                    List<Long> queue = new ArrayList<>();
                    for (Track queued : player.getQueue()) {
                        queue.add(queued.getId());
                    }
                    // A start of track 101 while playing, with both album tracks queued, gives
                    // "101 PLAYING of [101, 102]".
                    started.add(track.getId() + " " + player.getState() + " of " + queue);
                }

                @Override
                public void onFinishPlayingTrack(Track track) {
                }

                @Override
                public void onFinishPlayingQueue() {
                }

                @Override
                public void onErrorHappened(PlayerService.PlayerError error) {
                }
            });
            details.getView().findViewById(R.id.media_details_play).performClick();
            idleUntil(() -> !started.isEmpty());

            // Exactly one start is expected: the album's first track, already PLAYING, with the
            // whole album queued in order.
            assertEquals(Arrays.asList("101 PLAYING of [101, 102]"), started);
        } finally {
            // The service is null only if the code failed before it was built.
            if (service != null) {
                service.onDestroy();
            }
            server.stop();
        }
    }
}
