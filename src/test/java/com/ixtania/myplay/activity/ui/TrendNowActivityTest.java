/*
 * Opens TrendNowActivity with a media item and a hashtag, and checks that the message box starts
 * as "#" plus the tag plus a space. After the user's words are appended and the trend button is
 * tapped, the screen must start a chooser wrapping a share intent and then finish itself. The
 * shared text is the message, a newline, then "title - artist".
 */
package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "Trend this": the song goes out with the user's message, which starts with the discovery's hashtag. */
@RunWith(RobolectricTestRunner.class)
public class TrendNowActivityTest {

    @Test
    public void trendSharesTheSongWithTheHashtagMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendNowActivity.class);
        // The media type is passed as the lower-cased enum name, so "track".
        intent.putExtra("extra_data_media_item", new MediaItem(7, "Song", "Album", "Artist", null, null,
                MediaType.TRACK.name().toLowerCase(), 0, 0, null));
        intent.putExtra("hashTag", "monsoon");
        TrendNowActivity activity = Robolectric.buildActivity(TrendNowActivity.class, intent).setup().get();

        EditText message = (EditText) activity.findViewById(R.id.trend_message);
        // The cursor text is prefilled; appending keeps the prefix in front of the user's words.
        assertEquals("#monsoon ", message.getText().toString());
        message.append("rain songs");
        activity.findViewById(R.id.trend_button).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Worked example: "#monsoon " + "rain songs" + "\n" + "Song" + " - " + "Artist".
        assertEquals("#monsoon rain songs\nSong - Artist", share.getStringExtra(Intent.EXTRA_TEXT));
        // The screen finishes once it has handed the share to the chooser.
        assertTrue(activity.isFinishing());
    }
}
