/*
 * Click handler for a playlist row that starts playback of the fragment's indexed media items
 * through the live HomeActivity.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;

import java.util.ArrayList;

class TrackClickListener implements View.OnClickListener {
    final VideoPlaylistDetailsFragment.PlaylistAdapter adapter;
    final MediaItem item;
    final int position;

    TrackClickListener(VideoPlaylistDetailsFragment.PlaylistAdapter adapter, MediaItem mediaItem, int position) {
        this.adapter = adapter;
        this.item = mediaItem;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The list comes from getIndexedMediaItems for this row's item id.
        ArrayList allMediaItems = this.adapter.fragment.getIndexedMediaItems(this.item.getId());
        int i = this.position;
        HomeActivity instance = HomeActivity.instance;
        // Nothing plays when no HomeActivity instance exists.
        if (instance != null) {
            // Playback starts at the fragment's selectedIndex.
            instance.playMediaList(allMediaItems, this.adapter.fragment.selectedIndex);
        }
    }
}
