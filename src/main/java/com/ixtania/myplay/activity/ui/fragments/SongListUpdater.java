/*
 * Runnable that takes the playlist fragment's media items and plays them from index 0 through the
 * static HomeActivity instance.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.HomeActivity;

import java.util.ArrayList;

class SongListUpdater implements Runnable {

    final VideoPlaylistDetailsFragment fragment;

    SongListUpdater(VideoPlaylistDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ArrayList toPlayList = fragment.getMediaItems();
        HomeActivity homeActivity = HomeActivity.instance;
        // When that static instance is null, the run does nothing.
        if (homeActivity != null)
            homeActivity.playMediaList(toPlayList, 0);
    }
}
