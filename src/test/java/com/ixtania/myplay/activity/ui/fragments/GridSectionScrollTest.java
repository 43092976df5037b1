/*
 * A single test hosts GridSectionAdapter in a bare FragmentActivity and gives it sixty items. It
 * then scrolls the grid's RecyclerView and checks that the adapter reports a whole-data change
 * once the scroll has come to rest.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** When the grid stops scrolling, its rows are bound again (the images held back while it moved load). */
@RunWith(RobolectricTestRunner.class)
public class GridSectionScrollTest {

    @Test
    public void rowsAreBoundAgainWhenScrollingStops() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GridSectionAdapter grid = new GridSectionAdapter();
        // commitNow makes the fragment's view exist at once, so getView below is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        List<MediaItem> items = new ArrayList<>();
        // Sixty items give the grid enough rows to scroll 400 pixels past the first screen.
        for (int i = 0; i < 60; i++) {
            items.add(new MediaItem(i, "Item " + i, "", "", null, null, "album", 0, 0L, ""));
        }
        grid.setMediaItems(items);
        RecyclerView list = grid.getView().findViewById(R.id.grid_section_recycler);
        // The first layout runs before the observer is registered, so any change notified for the
        // initial items is not counted.
        shadowOf(Looper.getMainLooper()).idle();
        final boolean[] rebound = {false};
        // onChanged fires only for a whole-data change; range notifications go to other callbacks
        // and leave the flag false.
        grid.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebound[0] = true;
            }
        });

        list.smoothScrollBy(0, 400);
        // The smooth scroll is animated on the main looper, and two seconds of simulated time let
        // it finish and reach the idle state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(rebound[0]);
    }
}
