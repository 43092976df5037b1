/*
 * Drives the artist page of the home activity under Robolectric. One test opens the page and waits
 * for the follow status before Follow can be used. It then follows and checks the toast, the
 * button's new text and the Artists section of favourites. The other test presses Back from the
 * page and checks that home's search and menu button work again. menuOpensTheLeftMenu taps the
 * toolbar's menu button and draws frames until the left drawer is open.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static com.ixtania.myplay.activity.ui.AppUnderTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The artist page's Follow shows once the follow status is read from the server; a follow is listed under Artists; Back gives home's toolbar again. */
@RunWith(RobolectricTestRunner.class)
public class ArtistDetailTest {

    @Test
    public void aFollowedArtistIsListedUnderArtists() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            HomeActivity home = run.home();
            // The browse container marks home as ready, and the artist page is opened only after
            // it.
            idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
            home.openArtistDetail(new MediaItem(901, "Asha Rao", null, "Asha Rao", null, null, "artist", 0, 0, "home"));
            // Runs the transaction at once, before any looper idling, so the page is there while
            // the status request is still unanswered.
            home.getSupportFragmentManager().executePendingTransactions();
            // The status is asked and its answer not yet in: no Follow a tap could reach (it would unfollow).
            assertFalse(home.findViewById(R.id.btn_follow).isShown());
            // The button reading Follow means the status came back as not followed.
            idleUntil(() -> home.findViewById(R.id.btn_follow) != null
                    && "Follow".contentEquals(((Button) home.findViewById(R.id.btn_follow)).getText()));
            Button follow = home.findViewById(R.id.btn_follow);
            assertEquals("Follow", follow.getText().toString());
            follow.performClick();
            // The follow is answered later, so the poll waits for its toast.
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("following"));
            assertEquals("You are now following Asha Rao", ShadowToast.getTextOfLatestToast());
            // The same button now offers the opposite action.
            assertEquals("Unfollow", follow.getText().toString());

            View favourites = AppUnderTest.openFavourites(home);
            // "Artists (1)" is the section heading with its count of one followed artist.
            idleUntil(() -> shows(favourites, "Artists (1)"));
            assertTrue(shows(favourites, "Artists (1)") && shows(favourites, "Asha Rao"));
        } finally {
            run.stop();
        }
    }

    @Test
    public void backFromTheArtistPageGivesHomesMenuButtonAndSearch() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            HomeActivity home = run.home();
            idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
            home.openArtistDetail(new MediaItem(901, "Asha Rao", null, "Asha Rao", null, null, "artist", 0, 0, "home"));
            // Waits for the artist's list, so Back leaves a page that has fully shown.
            idleUntil(() -> home.findViewById(R.id.artist_results_list) != null);
            home.onBackPressed();
            View search = home.findViewById(R.id.main_actionbar_search);
            // Search must be shown and also laid out with a width: a view can be shown yet have no
            // size before layout.
            idleUntil(() -> search.isShown() && search.getWidth() > 0);
            assertTrue("Search is shown with a size", search.isShown() && search.getWidth() > 0);
            assertTrue(menuOpensTheLeftMenu(home));
            ((DrawerLayout) home.findViewById(R.id.drawer_layout)).closeDrawers();
            search.performClick();
            idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("fragment_tag_main_search") != null);
            assertNotNull(home.getSupportFragmentManager().findFragmentByTag("fragment_tag_main_search"));
        } finally {
            run.stop();
        }
    }

    /** Taps home's menu button, shown with a size, and draws frames (the left menu slides only then) until the menu is open. */
    static boolean menuOpensTheLeftMenu(HomeActivity home) throws Exception {
        ViewGroup toolbar = home.findViewById(R.id.toolbar_actionbar);
        View menu = null;
        // Keeps the last ImageButton among the toolbar's children. If there is none, menu stays
        // null and the assertion below fails.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            menu = toolbar.getChildAt(i) instanceof ImageButton ? toolbar.getChildAt(i) : menu;
        }
        assertTrue("the menu button is shown with a size", menu != null && menu.isShown() && menu.getWidth() > 0);
        menu.performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // A canvas the size of the window, reused for every frame drawn while polling.
        Canvas frame = new Canvas(Bitmap.createBitmap(toolbar.getRootView().getWidth(), toolbar.getRootView().getHeight(), Bitmap.Config.ARGB_8888));
        idleUntil(() -> {
            // Drawing the whole window on each poll is what moves the drawer's slide on.
            toolbar.getRootView().draw(frame);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // The drawer's state is read again after the poll rather than assumed, so the caller's
        // assertion decides.
        return drawer.isDrawerOpen(GravityCompat.START);
    }
}
