/*
 * Handles a tap asking for a media item's details in the search results. It reads the item and its
 * index from the tapped view's tags, logs an artwork tap, and forwards both to the adapter's
 * option listener.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class MediaItemDetailsClickListener implements View.OnClickListener {
    final SearchResultsAdapter adapter;

    MediaItemDetailsClickListener(SearchResultsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MediaItem mediaItem = (MediaItem) v.getTag(R.id.view_tag_object);
        // The position tag is cast and unboxed to int, so it must hold a non-null Integer.
        int index = (int) v.getTag(R.id.view_tag_position);

        // Analytics reports the index 1-based, so index 0 is sent as position 1, while the
        // listener receives the raw index.
        CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), mediaItem.getTitle(), MediaType.getMediaItemName(mediaItem.getMediaType()), index + 1);
        if (adapter.mediaItemOptionListener != null) {
            adapter.mediaItemOptionListener.onMediaItemOptionShowDetailsSelected(mediaItem, index);
        }
    }
}
