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
 * The Radio tab lists the artist radio (artist tiles) and the live stations of the content server; a tapped
 * station plays as live station radio, a tapped artist that artist's radio.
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
            idleUntil(() -> rows.getChildCount() > 0);
            assertEquals("Artist Radio", rowTitle(rows, 0));
            // Artist radio is drawn as artist tiles, each with the artist's name.
            assertEquals("Asha Rao", rowTitle(rows.getChildAt(0).findViewById(R.id.recycler_view_continue_listening), 0));
            // The live stations' row comes last, below.
            rows.scrollToPosition(1);
            idleUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
            View live = rows.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("Live Radio", ((TextView) live.findViewById(R.id.text_title)).getText().toString());
            View station = ((RecyclerView) live.findViewById(R.id.recycler_view_continue_listening))
                    .getChildAt(0).findViewById(R.id.card_view);
            station.performClick();
            idleUntil(() -> service.getCurrentTrack() != null);

            assertEquals(601, service.getCurrentTrack().getId());
            assertEquals("Radio Calm", service.getCurrentTrack().getTitle());
            assertEquals(PlaybackMode.LIVE_STATION_RADIO, service.getPlayMode());

            // The first artist tile plays that artist's radio.
            rows.scrollToPosition(0);
            idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
            ((RecyclerView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view_continue_listening))
                    .getChildAt(0).findViewById(R.id.card_view).performClick();
            idleUntil(() -> service.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO && service.getCurrentTrack().getId() == 101);
            assertEquals(PlaybackMode.TOP_ARTISTS_RADIO, service.getPlayMode());
            assertEquals("Morning Raga", service.getCurrentTrack().getTitle());
        } finally {
            service.onDestroy();
            server.stop();
        }
    }
}
