/*
 * Reacts to page changes in the favorites pager by switching the visible media list, and only
 * onPageSelected does any work. On selection it pauses the page recorded as current, maps the
 * position to a media type and a screen-tracking name, and stores the position on the fragment. It
 * then sets up the cached page for that type and makes it current. Finally it refreshes the home
 * activity, puts the main layout back to zero vertical offset and resets scrolling on the cached
 * list pages.
 */
package com.ixtania.myplay.activity.ui;

import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.fragments.MediaListFragment;
import com.ixtania.myplay.activity.util.AppLogger;

class FavoritesPageChangeListener implements ViewPager.OnPageChangeListener {
    final FavoritesFragment favoritesFragment;
    FavoritesPageChangeListener(FavoritesFragment fragment) {
        this.favoritesFragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A failure here, for example when no page has been made current yet, is only logged so
        // that the new page is still set up.
        try {
            this.favoritesFragment.currentFragment.onPause();
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        // Positions map as 0 artists (ARTIST_OLD), 1 tracks, 2 albums, 3 playlists, 4 videos, 5
        // PODCAST and 6 PODCAST_ALBUM. A position outside 0–6 keeps TRACK, leaves selectedPosition
        // as it was and tracks no screen.
        MediaType type = MediaType.TRACK;
        if (position == 1) {
            favoritesFragment.selectedPosition = 1;
            type = MediaType.TRACK;
            favoritesFragment.trackScreen("my_favorites_songs");
        } else if (position == 2) {
            favoritesFragment.selectedPosition = 2;
            type = MediaType.ALBUM;
            this.favoritesFragment.trackScreen("my_favorites_albums");
        } else if (position == 3) {
            this.favoritesFragment.selectedPosition = 3;
            type = MediaType.PLAYLIST;
            favoritesFragment.trackScreen("my_favorites_playlists");
        } else if (position == 4) {
            favoritesFragment.selectedPosition = 4;
            type = MediaType.VIDEO;
            favoritesFragment.trackScreen("my_favorites_videos");
        } else if (position == 0) {
            favoritesFragment.selectedPosition = 0;
            type = MediaType.ARTIST_OLD;
            favoritesFragment.trackScreen("my_favorites_artists");
        } else if (position == 5) {
            favoritesFragment.selectedPosition = 5;
            type = MediaType.PODCAST;
            favoritesFragment.trackScreen("my_favorites_episodes");
        } else if (position == 6) {
            favoritesFragment.selectedPosition = 6;
            type = MediaType.PODCAST_ALBUM;
            favoritesFragment.trackScreen("my_favorites_podcasts");
        }

        try {
            // If the cached page is missing or is not a MediaListFragment, the exception is
            // printed, currentFragment keeps the previous page and the steps below still run.
            MediaListFragment fragment = (MediaListFragment) this.favoritesFragment.pagerAdapter.getCachedFragment(position);
            fragment.onResume();
            fragment.setMediaType(type);
            fragment.refreshHeader();
            fragment.loadMediaItems();
            fragment.setPageSelected(true);
            // Recorded last, so the next selection pauses this page.
            this.favoritesFragment.currentFragment = fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }

        HomeActivity.refreshHomeActivity(this.favoritesFragment.getActivity());
        View mainLayout = this.favoritesFragment.getMainLayout();
        // Clears any vertical shift left on the main layout; a null layout is skipped.
        if (mainLayout != null) {
            mainLayout.setTranslationY(0.0F);
        }

        SparseArray<Fragment> fragments = this.favoritesFragment.pagerAdapter.fragmentsByPosition;

        // Uses the loop counter as a SparseArray index, so it covers every cached page whatever its
        // position. A page of another type is skipped by the instanceof check.
        for(int index = 0; index < fragments.size(); ++index) {
            Fragment page = fragments.valueAt(index);
            if (page instanceof MediaListFragment) {
                ((MediaListFragment)page).resetScroll();
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
