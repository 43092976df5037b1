/*
 * Drives HomeActivity against a fresh AppUnderTest server to check the favourites screen. An album
 * hearted on its details screen shows in the albums tab and reopens its details. A video playlist
 * hearted on its page shows under Videos and reopens that page. My Playlists opened over the
 * favourites hides them until Back restores them once, with their toolbar. Every network-bound
 * step waits through idleUntil, and the tabs are read through the pager adapter's
 * getCachedFragment at indexes 1, 2 and 4.
 */
package com.ixtania.myplay.activity.ui;

import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;
import com.ixtania.myplay.activity.ui.fragments.MediaListFragment;
import com.ixtania.myplay.activity.ui.fragments.VideoPlaylistDetailsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * An album marked as favourite from its details screen is listed, from the content server, in
 * the albums tab of the favourites screen, and its row opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {

    @Test
    public void albumMarkedFavouriteIsListedInFavourites() throws Exception {
        // Fresh preferences and server for this test. stop in finally drops the server and the
        // addresses it configured.
        AppUnderTest run = new AppUnderTest();
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Home's browse container exists once home's own loading has run.
            idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
            // The silent login has stored the user the favourite is sent for (its id comes after the silent id).
            idleUntil(() -> AppPreferences.getInstance(run.app).getUserId() != null);

            // Album 201 with its title, album name and artist. The details screen loads the rest
            // from the server by this id.
            MediaItem album = new MediaItem(201, "First Light", "First Light", "Asha Rao", null, null, "album", 0, 201, "home");
            album.setMediaContentType(MediaContentType.MUSIC);
            home.onOpenAlbum(album, false);
            shadowOf(Looper.getMainLooper()).idle();
            MediaDetailsFragment details = (MediaDetailsFragment) home.getSupportFragmentManager()
                    .findFragmentByTag("MediaDetailsActivity");
            View favorite = details.getView().findViewById(R.id.media_details_favorite);
            // Tapping only once the heart is enabled keeps the click from racing the screen's own
            // loading.
            idleUntil(favorite::isEnabled);
            favorite.performClick();
            // Selection follows the server's answer, so it is polled. The assert after it carries
            // the failure message if it never comes.
            idleUntil(favorite::isSelected);
            assertTrue("the favourite button shows the album as favourite", favorite.isSelected());

            home.showFavorites();
            shadowOf(Looper.getMainLooper()).idle();
            FavoritesFragment favorites = (FavoritesFragment) home.getSupportFragmentManager()
                    .findFragmentByTag("FavoritesActivity");
            // Waits for the pager, its tab at index 2 and that tab's items, since the favourites
            // list arrives over the network. Index 2 is read as the albums tab.
            idleUntil(() -> favorites.pagerAdapter != null && favorites.pagerAdapter.getCachedFragment(2) != null
                    && !((MediaListFragment) favorites.pagerAdapter.getCachedFragment(2)).mediaItems.isEmpty());
            MediaListFragment albums = (MediaListFragment) favorites.pagerAdapter.getCachedFragment(2);
            assertNotNull("the screen covers home, opened over it", favorites.getView().getBackground());
            assertNotNull("the albums tab is built", albums);
            assertEquals(1, albums.mediaItems.size());
            assertEquals("First Light", albums.mediaItems.get(0).getTitle());
            // Index 1 stays empty, because only the album was marked.
            assertTrue(((MediaListFragment) favorites.pagerAdapter.getCachedFragment(1)).mediaItems.isEmpty());

            // Its row opens the album's details.
            RecyclerView rows = albums.getView().findViewById(R.id.media_list_recycler);
            // Rows are laid out after the items are set, so the recycler is polled for a first
            // child.
            idleUntil(() -> rows.getChildCount() > 0);
            rows.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The row opens a details fragment under a tag of its own, not the one used when
            // opening from home.
            MediaDetailsFragment opened = (MediaDetailsFragment) home.getSupportFragmentManager()
                    .findFragmentByTag("MediaDetailsActivitySearch111");
            assertEquals("First Light", ((TextView) opened.getView().findViewById(R.id.media_details_title)).getText().toString());
            // It reads its kept favourite from the server.
            View star = opened.getView().findViewById(R.id.media_details_favorite);
            // The new details screen fetches the favourite state itself, so its heart is polled
            // too.
            idleUntil(star::isSelected);
            assertTrue(star.isSelected());
        } finally {
            run.stop();
        }
    }

    /** A video playlist's heart lists it under Videos, and its row opens its page. */
    @Test
    public void favouriteVideoPlaylistIsListedUnderVideos() throws Exception {
        // run.home() builds HomeActivity. Without a player service, it returns as soon as setup is
        // done.
        AppUnderTest run = new AppUnderTest();
        try {
            HomeActivity home = run.home();
            idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
            idleUntil(() -> AppPreferences.getInstance(run.app).getUserId() != null);
            // VideoPlaylistDetailsTest.open gives the heart on the playlist page. The toast that
            // follows confirms the favourite was kept.
            VideoPlaylistDetailsTest.open(home).performClick();
            idleUntil(() -> "Added to your favorites".equals(ShadowToast.getTextOfLatestToast()));
            // Back leaves the playlist page so the favourites open over home.
            home.onBackPressed();

            AppUnderTest.openFavourites(home);
            FavoritesFragment favorites = (FavoritesFragment) home.getSupportFragmentManager().findFragmentByTag("FavoritesActivity");
            // Index 4 is read as the Videos tab. As with albums, its items come over the network.
            idleUntil(() -> favorites.pagerAdapter != null && favorites.pagerAdapter.getCachedFragment(4) != null
                    && !((MediaListFragment) favorites.pagerAdapter.getCachedFragment(4)).mediaItems.isEmpty());
            MediaListFragment videos = (MediaListFragment) favorites.pagerAdapter.getCachedFragment(4);
            assertEquals("Live Sessions", videos.mediaItems.get(0).getTitle());

            RecyclerView rows = videos.getView().findViewById(R.id.media_list_recycler);
            idleUntil(() -> rows.getChildCount() > 0);
            rows.getChildAt(0).performClick();
            // rvDetailList is the opened page's list, and Morning Raga Live is the video it must
            // list.
            idleUntil(() -> AppUnderTest.shows(home.findViewById(R.id.rvDetailList), "Morning Raga Live"));
            assertTrue(AppUnderTest.shows(home.findViewById(R.id.rvDetailList), "Morning Raga Live"));
            View page = home.getSupportFragmentManager().findFragmentByTag("VideoPlaylistDetailsFragment").getView();
            assertEquals("Live Sessions", ((TextView) page.findViewById(R.id.header)).getText().toString());
        } finally {
            run.stop();
        }
    }

    /** My Playlists, opened from My Music over My Favorites, takes the screens' views; Back shows the favourites again, once, with their title. */
    @Test
    public void backAfterAScreenOverFavouritesShowsThemAgain() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
            // Favourites first, then My Music over them from the left menu, then My Playlists from
            // My Music's button.
            home.showFavorites();
            home.onMenuItemSelected(null, "mymusic");
            shadowOf(Looper.getMainLooper()).idle();
            idleUntil(() -> home.findViewById(R.id.llMyPlaylistsButton) != null);
            home.findViewById(R.id.llMyPlaylistsButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            FavoritesFragment favorites = (FavoritesFragment) home.getSupportFragmentManager().findFragmentByTag("FavoritesActivity");
            // A covered fragment has its view destroyed, so null here shows the favourites gave up
            // the screen.
            assertTrue(favorites.getView() == null);

            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // Back must rebuild the favourites' view and show it.
            assertTrue("the favourites show again", favorites.getView() != null && favorites.getView().isShown());
            // Once each, under their title.
            ViewPager pager = favorites.getView().findViewById(R.id.pager);
            idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
            // As many pager children as pages means each page was added once, not added again on
            // top of the first build.
            assertEquals(pager.getAdapter().getCount(), pager.getChildCount());
            assertEquals("My Favorites", ((TextView) favorites.toolbar.findViewById(R.id.header)).getText().toString());
            assertTrue(favorites.toolbar.isShown());
        } finally {
            run.stop();
        }
    }
}
