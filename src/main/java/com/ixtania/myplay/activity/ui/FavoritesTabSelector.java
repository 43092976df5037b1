/*
 * Picks the favorites pager page from boolean flags in the fragment's arguments.
 */
package com.ixtania.myplay.activity.ui;

import android.os.Bundle;

class FavoritesTabSelector implements Runnable {

    final FavoritesFragment fragment;

    FavoritesTabSelector(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Bundle arguments = fragment.getArguments();
            // Flags are tested in a fixed order and the first true one wins, so arguments with
            // both fav_songs and fav_albums set open page 1. The pages run fav_artists 0, songs 1,
            // albums 2, playlists 3, videos 4, podcast 5, podcast_album 6. With null arguments or
            // no flag set, the current page stays as it is.
            if (arguments != null && arguments.getBoolean("fav_songs", false)) {
                fragment.viewPager.setCurrentItem(1);
            } else if (arguments != null && arguments.getBoolean("fav_albums", false)) {
                fragment.viewPager.setCurrentItem(2);
            } else if (arguments != null && arguments.getBoolean("fav_playlists", false)) {
                fragment.viewPager.setCurrentItem(3);
            } else if (arguments != null && arguments.getBoolean("fav_videos", false)) {
                fragment.viewPager.setCurrentItem(4);
            } else if (arguments != null && arguments.getBoolean("fav_artists", false)) {
                fragment.viewPager.setCurrentItem(0);
            } else if (arguments != null && arguments.getBoolean("fav_podcast", false)) {
                fragment.viewPager.setCurrentItem(5);
            } else if (arguments != null && arguments.getBoolean("fav_podcast_album", false)) {
                fragment.viewPager.setCurrentItem(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
