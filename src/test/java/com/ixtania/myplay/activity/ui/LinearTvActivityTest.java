package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.server.ContentServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Live TV opened from home: the channel list is the Lineartv bucket (section 51) of the content
 * server, and the first channel plays the stream the video server gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class LinearTvActivityTest {

    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @Test
    public void liveTvListsTheChannelsAndPlaysTheFirst() throws Exception {
        ContentServer server = ContentServer.start();
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppPreferences.refresh(app);
            DataManager.getInstance(app).releaseInstance();
            ApiConfig.getInstance(app).setServerUrl(server.getBaseUrl());
            AppPreferences.getInstance(app).setConfigUrls(server.getUrlTemplates());
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                    service.onBind(null));
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            idleUntil(() -> home.playerBar != null && home.playerBar.hasPlayerService());

            home.openLiveTv(-1L);
            Intent started = shadowOf(home).getNextStartedActivity();
            LinearTvActivity live = Robolectric.buildActivity(LinearTvActivity.class, started).setup().get();
            Player player = ((StyledPlayerView) live.findViewById(R.id.videoview_video_surface_view)).getPlayer();
            idleUntil(() -> player.getCurrentMediaItem() != null);

            RecyclerView channels = live.findViewById(R.id.recyclerViewLinearTv);
            // The blank row under the player, the two channels, the banner row.
            assertEquals(4, channels.getAdapter().getItemCount());
            assertEquals("Music News 24", live.<android.widget.TextView>findViewById(R.id.tvTvName).getText().toString());
            assertEquals(server.getBaseUrl() + "media/701.wav",
                    player.getCurrentMediaItem().playbackProperties.uri.toString());
        } finally {
            service.onDestroy();
            server.stop();
        }
    }
}
