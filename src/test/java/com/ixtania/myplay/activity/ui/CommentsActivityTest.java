/*
 * Opens CommentsActivity directly with the extras the player passes and waits for the server's two
 * comments. It then writes one through the write, input and post controls. The list must grow to
 * three with the new text last, and the empty-state view must be gone.
 */
package com.ixtania.myplay.activity.ui;

import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The comments of a song, opened as the full player opens them: a posted comment joins the list. */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    @Test
    public void postedCommentIsListed() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            // Song 101 as a MediaItem. The extra keys must match what CommentsActivity reads, or
            // the screen gets no song.
            Intent intent = new Intent(run.app, CommentsActivity.class)
                    .putExtra("extra_data_media_item", new MediaItem(101, "Morning Raga", "", "", null, null, "track", 0, 0, "player"))
                    .putExtra("extra_data_do_show_title", true);
            CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
            ListView list = comments.findViewById(R.id.comments_list);
            // The comments arrive from background threads, so the count is polled rather than read
            // right after setup.
            idleUntil(() -> list.getCount() == 2);
            assertEquals("Meera: Perfect for the morning", list.getItemAtPosition(0));

            comments.findViewById(R.id.comments_write).performClick();
            // Runs the work the write button posts, so the input field is in place before text is
            // set on it.
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) comments.findViewById(R.id.comment_input)).setText("Lovely tune");
            comments.findViewById(R.id.comment_post).performClick();
            idleUntil(() -> list.getCount() == 3);
            assertTrue(list.isShown());
            // Only the ending is checked, so anything the list puts in front of the text is left
            // unpinned.
            assertTrue(String.valueOf(list.getItemAtPosition(2)).endsWith("Lovely tune"));
            assertEquals(View.GONE, comments.findViewById(R.id.comments_empty).getVisibility());
        } finally {
            run.stop();
        }
    }
}
