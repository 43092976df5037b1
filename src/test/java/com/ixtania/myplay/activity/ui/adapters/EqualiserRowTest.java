/*
 * Plays a track through PlayerService while a MediaTilesAdapter shows two tracks, and checks that
 * only the playing track's row shows a running AnimationDrawable on its play button. A local
 * ContentServer serves the audio, and ApiConfig points at it before the service and home are
 * built. Rows are bound inside the player's start callback, because playback ends almost at once.
 * The finally block destroys the service and stops the server even when an assertion fails.
 */
package com.ixtania.myplay.activity.ui.adapters;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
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

/** In a track list (the local songs list, tab 7), the row of the playing track shows the running equaliser. */
@RunWith(RobolectricTestRunner.class)
public class EqualiserRowTest {

    @Test
    public void rowOfThePlayingTrackShowsTheRunningEqualiser() throws Exception {
        ContentServer server = ContentServer.start();
        // Stays null if building the service throws, so the finally block only destroys a service
        // that exists.
        PlayerService service = null;
        try {
            // Set first so the service and home send their requests to the local server.
            ApiConfig.getInstance(RuntimeEnvironment.getApplication()).setServerUrl(server.getBaseUrl());
            service = Robolectric.buildService(PlayerService.class).create().get();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            List<MediaItem> items = new ArrayList<>();
            // Track 101 is put second, so the match must be found by id rather than by being the
            // first row.
            for (long id : new long[]{102, 101}) {
                MediaItem item = new MediaItem(id, "Track " + id, "First Light", "Asha Rao", null, null, "track", 0, 201, "downloads");
                item.setMediaContentType(MediaContentType.MUSIC);
                items.add(item);
            }
            // The adapter is built with home's player bar and tab 7.
            MediaTilesAdapter adapter = new MediaTilesAdapter(home, items, home.playerBar, 7);
            RecyclerView list = new RecyclerView(home);
            list.setLayoutManager(new LinearLayoutManager(home));
            // Arrays, because the anonymous listener can only capture effectively final locals but
            // has to hand results back.
            Drawable[] icons = new Drawable[2];
            boolean[] running = new boolean[1];
            // The short tone plays out within one turn of the looper: the rows are bound while it plays.
            service.addPlayerStateListener(new PlayerService.PlayerStateListener() {
                @Override
                public void onStartPlayingTrack(Track track) {
                    for (int position = 0; position < 2; position++) {
                        // Rows are created and bound by hand at each position, without any layout
                        // pass.
                        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
                        adapter.bindViewHolder(row, position);
                        icons[position] = ((ImageView) row.itemView.findViewById(R.id.media_details_track_button_play)).getDrawable();
                    }
                    // Captured inside the callback, because the animation may already have stopped
                    // once the track ends.
                    running[0] = icons[1] instanceof AnimationDrawable && ((AnimationDrawable) icons[1]).isRunning();
                }

                @Override
                public void onFinishPlayingTrack(Track track) {
                }

                @Override
                public void onFinishPlayingQueue() {
                }

                @Override
                public void onErrorHappened(PlayerService.PlayerError playerError) {
                }
            });
            // Its id, 101, matches the second adapter item.
            service.playNow(Arrays.asList(new Track(101, "Morning Raga", null, null, null, null, null, 0, null)), 0);
            // At most 1000 rounds of 20 ms looper time plus a 2 ms real sleep for the player's
            // threads; the loop stops once row 1 is bound, and if it never is, running stays false
            // and the assertion fails.
            for (int i = 0; i < 1000 && icons[1] == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(2);
            }
            assertTrue("the playing track's row runs the equaliser", running[0]);
            // A null drawable means row 0 shows no equaliser at all.
            assertNull("other rows show no equaliser", icons[0]);
        } finally {
            if (service != null) {
                service.onDestroy();
            }
            server.stop();
        }
    }
}
