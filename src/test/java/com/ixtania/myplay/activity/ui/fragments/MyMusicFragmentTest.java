/*
 * Robolectric tests of the My Music screen, each run against its own AppUnderTest and stopped in
 * finally. The first test marks two songs favourite from their details page, goes back after each,
 * then opens My Music's favourites and reads the page's text. The second opens My Music, moves to
 * My Playlists, presses Back, and checks that the row count matches the count taken before
 * leaving. The texts helper flattens a view tree into one string so that order and content can be
 * checked in a single contains.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Two songs marked favourite from their details are listed under My Music's favourites; its rows stand once after Back. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicFragmentTest {

    /**
     * Walks the tree depth first, adding each TextView's text followed by "|"; views that are
     * neither text nor groups add nothing. A header "Songs (2)" followed by one row "City Lights"
     * gives "Songs (2)|City Lights|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void favouriteSongsAreListedFromMyMusic() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
            // The silent login has stored the user the favourites are sent for (its id comes after the silent id).
            idleUntil(() -> AppPreferences.getInstance(run.app).getUserId() != null);
            for (long id : new long[]{101, 103}) {
                MediaItem song = new MediaItem(id, "", "", "", null, null, "track", 0, 0, "home");
                song.setMediaContentType(MediaContentType.MUSIC);
                home.onOpenAlbum(song, false);
                // Runs the transaction from onOpenAlbum, so the tag lookup below finds this song's
                // details fragment.
                shadowOf(Looper.getMainLooper()).idle();
                View favorite = ((MediaDetailsFragment) home.getSupportFragmentManager()
                        .findFragmentByTag("MediaDetailsActivity")).getView().findViewById(R.id.media_details_favorite);
                favorite.performClick();
                // The favourite button turns selected once the mark has gone through, and only
                // then does the test leave the page.
                idleUntil(favorite::isSelected);
                // Popping back at once means the next song's lookup by tag finds the new details
                // fragment, not the previous one.
                home.getSupportFragmentManager().popBackStackImmediate();
            }

            MyMusicFragment myMusic = new MyMusicFragment();
            // commitNow creates the view at once, so the wait below only covers the favourite
            // button appearing.
            home.getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_browse_by_fragmant_container, myMusic, "MyMusicFragment").commitNow();
            idleUntil(() -> myMusic.getView().findViewById(R.id.llFavoriteButton) != null);
            myMusic.getView().findViewById(R.id.llFavoriteButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View favorites = home.getSupportFragmentManager().findFragmentByTag("FavoritesActivity").getView();
            // Waits for the start of the expected text; the full order is then asserted, with the
            // whole flattened text as the failure message.
            idleUntil(() -> texts(favorites).contains("Songs (2)|City Lights"));
            assertTrue(texts(favorites), texts(favorites).contains("Songs (2)|City Lights|The Night Shift|Morning Raga"));
        } finally {
            run.stop();
        }
    }

    /** My Music, then My Playlists and Back: My Music's rows stand once. */
    @Test
    public void rowsStandOnceAfterBack() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
            // Opens My Music the way the menu does, with no clicked view.
            home.onMenuItemSelected(null, "mymusic");
            idleUntil(() -> home.findViewById(R.id.llMyPlaylistsButton) != null);
            // The row count is taken before leaving, while My Music is showing.
            int rows = ((RecyclerView) home.findViewById(R.id.recyclerViewMyMusic)).getAdapter().getItemCount();
            home.findViewById(R.id.llMyPlaylistsButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            home.onBackPressed();
            idleUntil(() -> home.findViewById(R.id.llMyPlaylistsButton) != null);
            // An equal count means returning with Back did not add My Music's rows a second time.
            assertEquals(rows, ((RecyclerView) home.findViewById(R.id.recyclerViewMyMusic)).getAdapter().getItemCount());
        } finally {
            run.stop();
        }
    }
}
