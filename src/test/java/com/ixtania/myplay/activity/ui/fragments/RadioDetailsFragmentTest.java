package com.ixtania.myplay.activity.ui.fragments;

import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.LiveStationDetails;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A live station opened in the full player gets the radio's details page, which turns between now and next. */
@RunWith(RobolectricTestRunner.class)
public class RadioDetailsFragmentTest {

    @Test
    public void liveStationsPageShowsItsProgrammeNowThenNext() throws Exception {
        AppUnderTest run = new AppUnderTest(true);
        try {
            HomeActivity home = run.home();
            home.findViewById(R.id.home_bottom_tab_radio).performClick();
            idleUntil(() -> home.findViewById(R.id.category_radio_list) != null);
            RecyclerView rows = home.findViewById(R.id.category_radio_list);
            idleUntil(() -> rows.getChildCount() > 0);
            rows.scrollToPosition(1);
            idleUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
            ((RecyclerView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_view_continue_listening))
                    .getChildAt(0).findViewById(R.id.card_view).performClick();
            idleUntil(() -> run.service.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO && run.service.isPlaying());
            // The station's programme, as the player service hands it to the player bar.
            home.playerBar.onLiveStationUpdated(new Gson().fromJson(
                    "{\"title\": \"Evening Mix\", \"next\": {\"title\": \"Night Beats\"}}", LiveStationDetails.class));
            home.findViewById(R.id.main_player_bar_handle).performClick();
            idleUntil(() -> home.playerBar.getFullPlayer() != null && home.playerBar.getFullPlayer().isAdded() && home.playerBar.getFullPlayer().getChildFragmentManager()
                    .findFragmentByTag("RadioDetailsFragment") != null);
            TextView title = home.playerBar.getFullPlayer().getChildFragmentManager().findFragmentByTag("RadioDetailsFragment")
                    .getView().findViewById(R.id.radio_details_title);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Evening Mix", title.getText().toString());
            // Its next turn, 10 s on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals("Night Beats", title.getText().toString());
        } finally {
            run.stop();
        }
    }
}
