package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
 * The podcast landing shows the catalogue's shows; a tapped show opens its details with the
 * episodes and their durations, and a tapped episode plays.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastDetailTest {

    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void aTappedShowListsItsEpisodesAndATappedEpisodePlays() throws Exception {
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

            home.showCategoryPodcast();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rows = home.getSupportFragmentManager().findFragmentByTag("CategoryPodcasttFragment").getView()
                    .findViewById(R.id.recyclerView);
            idleUntil(() -> rows.getChildCount() > 0);
            RecyclerView shows = rows.getChildAt(0).findViewById(R.id.recycler_view_continue_listening);
            idleUntil(() -> shows.getChildCount() > 1);
            assertEquals("Raga Stories", text(shows, 0, R.id.text_title));
            shows.getChildAt(0).findViewById(R.id.card_view).performClick();

            idleUntil(() -> home.findViewById(R.id.podcast_results_list) != null);
            RecyclerView episodes = home.findViewById(R.id.podcast_results_list);
            idleUntil(() -> episodes.getChildCount() > 1);
            assertEquals("The Morning Ragas", text(episodes, 0, R.id.podcast_text_title));
            assertEquals("Ragas of the Rain", text(episodes, 1, R.id.podcast_text_title));
            assertEquals("2 Episodes", ((TextView) home.findViewById(R.id.podcast_episodes_txt)).getText().toString());
            assertEquals(true, text(episodes, 1, R.id.podcast_text_date_and_time).endsWith(" - 0:05"));
            episodes.getChildAt(1).findViewById(R.id.linearlayout_search_result_line).performClick();
            idleUntil(() -> service.getCurrentTrack() != null);

            assertEquals(512, service.getCurrentTrack().getId());
        } finally {
            service.onDestroy();
            server.stop();
        }
    }
}
