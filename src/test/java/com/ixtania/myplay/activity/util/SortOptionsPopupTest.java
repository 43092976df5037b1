/*
 * Checks the sort popup's selection callback under Robolectric. A real activity supplies the
 * window and the anchor view, the popup is shown over that anchor, and a tap on the second row is
 * simulated by calling its item-click handler directly. The listener writes both callbacks into
 * one list, so the test can assert that exactly two fire and that the position comes before the
 * label.
 */
package com.ixtania.myplay.activity.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The sort menu of the download screens: a pick reaches the screen by position and by label. */
@RunWith(RobolectricTestRunner.class)
public class SortOptionsPopupTest {

    @Test
    public void pickingAnOptionReportsPositionThenLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        final List<String> heard = new ArrayList<>();
        // Only the label array matters to the assertions: position 1 has to map to its second
        // entry, "A to Z".
        SortOptionsPopup popup = new SortOptionsPopup(activity, new String[]{"Recent", "A to Z"}, "Recent", true);
        popup.setOnOptionSelectedListener(new SortOptionsPopup.OptionPickerListener() {
            @Override
            public void onOptionSelected(int position) {
                heard.add("position " + position);
            }

            @Override
            public void onItemSelected(String option) {
                heard.add("label " + option);
            }
        });
        // The popup is opened over the anchor before the click, in the same order a real tap would
        // follow.
        popup.show(anchor);

        // The parent view and row view are passed as null; only position 1 and its id are
        // supplied.
        popup.onItemClick(null, null, 1, 1L);

        assertEquals(2, heard.size());
        assertEquals("position 1", heard.get(0));
        assertEquals("label A to Z", heard.get(1));
    }
}
