package com.ixtania.myplay.activity.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.player.PlaybackMode;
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

/**
 * The Radio tab lists the artist radio and the live stations of the content server; a tapped
 * station plays as live station radio.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioListingFragmentTest {

    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private static String rowTitle(RecyclerView rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(R.id.text_title)).getText().toString();
    }

    @Test
    public void radioTabListsStationsAndATappedStationPlays() throws Exception {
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

            home.findViewById(R.id.home_bottom_tab_radio).performClick();
            idleUntil(() -> home.findViewById(R.id.category_radio_list) != null);
            RecyclerView rows = home.findViewById(R.id.category_radio_list);
            idleUntil(() -> rows.getChildCount() > 1);
            assertEquals("Artist Radio", rowTitle(rows, 0));
            // The live stations' row comes last.
            assertEquals("Live Radio", rowTitle(rows, 1));
            View station = ((RecyclerView) rows.getChildAt(1).findViewById(R.id.recycler_view_continue_listening))
                    .getChildAt(0).findViewById(R.id.card_view);
            station.performClick();
            idleUntil(() -> service.getCurrentTrack() != null);

            assertEquals(601, service.getCurrentTrack().getId());
            assertEquals("Radio Calm", service.getCurrentTrack().getTitle());
            assertEquals(PlaybackMode.LIVE_STATION_RADIO, service.getPlayMode());
        } finally {
            service.onDestroy();
            server.stop();
        }
    }
}
