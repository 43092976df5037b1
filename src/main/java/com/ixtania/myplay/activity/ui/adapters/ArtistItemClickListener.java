/*
 * Opens an artist's detail screen when an ArtistAdapter item is tapped. Before that it records the
 * tap under fixed section and type labels with a one-based position.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class ArtistItemClickListener implements View.OnClickListener {
    final ArtistAdapter adapter;
    final int position;
    final MediaItem item;

    ArtistItemClickListener(ArtistAdapter artistAdapter, int position, MediaItem mediaItem) {
        this.adapter = artistAdapter;
        this.position = position;
        this.item = mediaItem;
    }

    @Override
    public void onClick(View view) {
        // Position 0 is reported as 1. The adapter's activity must be a HomeActivity for the cast
        // on the next line to succeed.
        CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), "Artists", "Artist", this.position + 1);
        ((HomeActivity) this.adapter.activity).openArtistDetail(this.item);
    }
}
