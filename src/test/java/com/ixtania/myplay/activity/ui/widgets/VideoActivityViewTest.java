package com.ixtania.myplay.activity.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.server.ContentServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A video opened from the home screen: the draggable video player asks the video server for the
 * stream and plays the URL it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityViewTest {

    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @Test
    public void videoOpenedFromHomePlaysTheStreamOfTheServer() throws Exception {
        ContentServer server = ContentServer.start();
        ActivityController<HomeActivity> controller = null;
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppPreferences.refresh(app);
            DataManager.getInstance(app).releaseInstance();
            ApiConfig.getInstance(app).setServerUrl(server.getBaseUrl());
            AppPreferences.getInstance(app).setConfigUrls(server.getUrlTemplates());
            controller = Robolectric.buildActivity(HomeActivity.class).setup();
            HomeActivity home = controller.get();
            idleUntil(() -> home.getVideoActivityView() != null);

            MediaItem video = new MediaItem(401, "City Lights (Video)", null, "The Night Shift", null, null, "video", 0, 0, "home");
            video.setMediaContentType(MediaContentType.VIDEO);
            home.openMediaItem(video, false);

            VideoView player = (VideoView) ((ViewGroup) home.findViewById(R.id.rlVideoViewMain)).getChildAt(0);
            idleUntil(() -> shadowOf(player).getVideoURIString() != null);
            assertEquals(server.getBaseUrl() + "media/401.wav", shadowOf(player).getVideoURIString());
            VideoActivityView videoView = home.getVideoActivityView();
            assertTrue(videoView.isDraggablePanelMaximize());
            assertTrue(videoView.isVideoPlaying());
            assertTrue(PlayerService.isVideoPlaying());
        } finally {
            // The closed home screen lets go of the video player the player service knows.
            if (controller != null) {
                controller.destroy();
            }
            server.stop();
        }
    }
}
