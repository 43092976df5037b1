/*
 * Click handler for VideoPlaylistDetailsFragment. It builds the indexed list via
 * getIndexedMediaItems(-1L) and starts playback from index 0 through the static
 * HomeActivity.instance. It does nothing when items is empty or no instance exists.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;

import java.util.ArrayList;

class OpenQueueClickListener implements View.OnClickListener {

    final VideoPlaylistDetailsFragment fragment;

    OpenQueueClickListener(VideoPlaylistDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.items != null && fragment.items.size() > 0) {
            ArrayList<MediaItem> mediaItems = fragment.getIndexedMediaItems(-1L);
            HomeActivity activity = HomeActivity.instance;
            if (activity != null) {
                activity.playMediaList(mediaItems, 0);
            }
        }
    }
}
