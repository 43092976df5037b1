/*
 * Starts the app against the content server and polls the home screen until the Neon Nights tile's
 * poster shows the colour expected for album 202, then compares the two. The tile is found through
 * its title text, climbing parents to the view that holds R.id.iv_poster. centre reads the colour
 * by drawing the poster into a small bitmap.
 */
package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtania.music.songs.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The home tiles show the album art that Glide fetches from the content server's /image/ PNGs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumArtTest {

    @Test
    public void homeTileShowsTheAlbumArtOfTheServer() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            HomeActivity home = run.home();
            // The server draws album 202 ("Neon Nights") as a square of one colour.
            int expected = 0xff000000 | (int) ((202 * 2654435761L) & 0xffffff);
            // expected keeps the low 24 bits of 202 × 2654435761 under an opaque alpha:
            // 536196023722 & 0xffffff is 0xc605aa, so expected is 0xffc605aa. shown starts at 0 so
            // the loop runs at least once.
            int shown = 0;
            // Up to 150 rounds, each moving the looper clock 100 ms and sleeping 50 ms of real
            // time. It stops early once the colours match, and a poster with no drawable yet
            // counts as 0.
            for (int i = 0; i < 150 && shown != expected; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                TextView title = find(home.getWindow().getDecorView(), "Neon Nights");
                if (title != null) {
                    // The tile holding the title and its poster.
                    View tile = (View) title.getParent();
                    while (tile.findViewById(R.id.iv_poster) == null) {
                        tile = (View) tile.getParent();
                    }
                    Drawable art = ((ImageView) tile.findViewById(R.id.iv_poster)).getDrawable();
                    shown = art == null ? 0 : centre(art);
                }
                Thread.sleep(50);
            }
            // Comparing hex strings makes a failing run print both colours readably.
            assertEquals(Integer.toHexString(expected), Integer.toHexString(shown));
        } finally {
            run.stop();
        }
    }

    private static int centre(Drawable d) {
        // An 8×8 ARGB bitmap is enough for a one-colour image: the drawable is scaled into it and
        // the middle pixel at (4, 4) is read.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 8, 8);
        d.draw(new Canvas(b));
        return b.getPixel(4, 4);
    }

    /**
     * Depth-first, and the first match wins. Unlike HomeJobsTest's find, visibility is not
     * checked.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
