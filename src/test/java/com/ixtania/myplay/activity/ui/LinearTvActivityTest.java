/*
 * Robolectric tests of the live TV screen. Each test builds an AppUnderTest, takes HomeActivity
 * from it, calls openLiveTv(-1L), and builds LinearTvActivity from the intent that home started; a
 * finally block stops the run even when an assertion fails. The tests cover the channel list and
 * playback, a video reply that carries only a fallback URL, the wake lock across leaving and
 * returning, the orientation listener after full screen, and the spinner when the server is gone
 * before the channels are asked for.
 */
package com.ixtania.myplay.activity.ui;

import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.Gson;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.Video;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

/**
 * Live TV opened from home: the channel list is the Lineartv bucket (section 51) of the content
 * server, and the first channel plays the stream the video server gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class LinearTvActivityTest {

    @Test
    public void liveTvListsTheChannelsAndPlaysTheFirst() throws Exception {
        AppUnderTest run = new AppUnderTest(true);
        try {
            HomeActivity home = run.home();

            home.openLiveTv(-1L);
            Intent started = shadowOf(home).getNextStartedActivity();
            LinearTvActivity live = Robolectric.buildActivity(LinearTvActivity.class, started).setup().get();
            Player player = ((StyledPlayerView) live.findViewById(R.id.videoview_video_surface_view)).getPlayer();
            // Waits until the player has been given a media item before reading the list and the
            // labels.
            idleUntil(() -> player.getCurrentMediaItem() != null);

            RecyclerView channels = live.findViewById(R.id.recyclerViewLinearTv);
            // The blank row under the player, the two channels, the banner row.
            assertEquals(4, channels.getAdapter().getItemCount());
            assertEquals("Music News 24", live.<android.widget.TextView>findViewById(R.id.tvTvName).getText().toString());
            // The expected URL is built from this run's base URL, so it matches whatever address
            // the server got.
            assertEquals(run.server.getBaseUrl() + "media/701.wav",
                    player.getCurrentMediaItem().playbackProperties.uri.toString());
            // Under the channel's name, its programme line; a tap on the other channel shows that one's.
            TextView desc = live.findViewById(R.id.tvTvDesc);
            assertEquals("Headlines on the hour", desc.getText().toString());
            // The description is updated asynchronously after the tap, so the test waits for the
            // new text before checking the name.
            channels.findViewHolderForAdapterPosition(3).itemView.performClick();
            idleUntil(() -> "Live from the hall".equals(desc.getText().toString()));
            assertEquals("Concert TV", live.<TextView>findViewById(R.id.tvTvName).getText().toString());
        } finally {
            run.stop();
        }
    }

    @Test
    public void aChannelWithOnlyAFallbackUrlIsCastFromIt() throws Exception {
        AppUnderTest run = new AppUnderTest(true);
        try {
            HomeActivity home = run.home();
            home.openLiveTv(-1L);
            LinearTvActivity live = Robolectric.buildActivity(LinearTvActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            Player player = ((StyledPlayerView) live.findViewById(R.id.videoview_video_surface_view)).getPlayer();
            idleUntil(() -> player.getCurrentMediaItem() != null);

            // The video server gives the channel no stream url, only a fallback one.
            String fallback = run.server.getBaseUrl() + "media/701.wav";
            Map<String, Object> reply = new HashMap<>();
            // A Video parsed from JSON with an empty stream_url and only a fallback_url set.
            reply.put("response_key_video_streaming_adp_ixtania",
                    new Gson().fromJson("{\"stream_url\":\"\",\"fallback_url\":\"" + fallback + "\"}", Video.class));
            // content_id is the current item's id as a string, so the reply refers to the channel
            // being shown.
            reply.put("content_id", "" + live.currentMediaItem.getId());
            // Calls the success callback directly with the reply map, instead of waiting for the
            // network.
            live.onSuccess(200068, reply);
            // With stream_url empty, the cast media's content id must be the fallback URL.
            assertEquals(fallback, live.getCastMediaInfo().getContentId());
        } finally {
            run.stop();
        }
    }

    @Test
    public void theScreenMaySleepWhileLiveTvIsInTheBackground() throws Exception {
        AppUnderTest run = new AppUnderTest(true);
        try {
            HomeActivity home = run.home();
            home.openLiveTv(-1L);
            ActivityController<LinearTvActivity> live = Robolectric.buildActivity(LinearTvActivity.class, shadowOf(home).getNextStartedActivity()).setup();
            // After setup(), which resumes the activity, a wake lock is held.
            assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
            // The user goes to the home screen, then comes back.
            live.pause().stop();
            assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
            // Coming back through restart and resume must hold a wake lock again.
            live.restart().resume();
            assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        } finally {
            run.stop();
        }
    }

    @Test
    public void leavingAfterFullScreenStopsWatchingTheOrientation() throws Exception {
        AppUnderTest run = new AppUnderTest(true);
        try {
            SensorManager sensors = (SensorManager) run.app.getSystemService(Context.SENSOR_SERVICE);
            // An accelerometer is registered with the shadow sensor manager so that full screen
            // has a sensor to listen to.
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            HomeActivity home = run.home();
            home.openLiveTv(-1L);
            ActivityController<LinearTvActivity> live = Robolectric.buildActivity(LinearTvActivity.class, shadowOf(home).getNextStartedActivity()).setup();
            // The baseline count is taken after setup, because other listeners may already be
            // registered.
            int before = shadowOf(sensors).getListeners().size();
            live.get().findViewById(R.id.btn_full_screen).performClick();
            // Entering full screen adds exactly one listener.
            assertEquals(before + 1, shadowOf(sensors).getListeners().size());
            // After pause, stop and destroy, the count must return to the baseline.
            live.pause().stop().destroy();
            assertEquals(before, shadowOf(sensors).getListeners().size());
        } finally {
            run.stop();
        }
    }

    @Test
    public void aChannelListLostToTheNetworkLeavesNoSpinner() throws Exception {
        AppUnderTest run = new AppUnderTest(true);
        try {
            HomeActivity home = run.home();
            home.openLiveTv(-1L);
            Intent started = shadowOf(home).getNextStartedActivity();
            // The network is gone by the time the screen asks for its channels.
            run.server.stop();
            LinearTvActivity live = Robolectric.buildActivity(LinearTvActivity.class, started).setup().get();
            View spinner = live.findViewById(R.id.pbMoreList);
            // The spinner must end up GONE, not just INVISIBLE, which is why the wait is followed
            // by an exact check.
            idleUntil(() -> spinner.getVisibility() != View.VISIBLE);
            assertEquals(View.GONE, spinner.getVisibility());
        } finally {
            run.stop();
        }
    }
}
