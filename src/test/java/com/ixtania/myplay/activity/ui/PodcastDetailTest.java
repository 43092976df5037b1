package com.ixtania.myplay.activity.ui;

import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The podcast landing shows the catalogue's shows; a tapped show opens its details with the
 * episodes and their durations, and a tapped episode plays.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastDetailTest {

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void aTappedShowListsItsEpisodesAndATappedEpisodePlays() throws Exception {
        AppUnderTest run = new AppUnderTest(true);
        try {
            HomeActivity home = run.home();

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
            idleUntil(() -> run.service.getCurrentTrack() != null);

            assertEquals(512, run.service.getCurrentTrack().getId());
        } finally {
            run.stop();
        }
    }
}
