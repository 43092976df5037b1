/*
 * When a playlist tile is tapped, it logs an artwork-tap event and opens the content together with
 * its second item through the video adapter's listener.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class PlayPlaylistClickListener implements View.OnClickListener {
    final HomeListingVideoAdapter owner;
    final HomeListingContent content;
    final int position;
    final HomeListingContent secondContent;

    PlayPlaylistClickListener(HomeListingVideoAdapter owner, HomeListingContent content, int position, HomeListingContent secondContent) {
        this.owner = owner;
        this.content = content;
        this.position = position;
        this.secondContent = secondContent;
    }

    public void onClick(View view) {
        if (this.owner.listener != null) {
            // The adapter position is zero-based and the event is one-based, so position 0 is
            // reported as 1. With no listener, neither tracking nor opening happens.
            CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), this.content.getAnalyticsTitle(), "Video Playlist", this.position + 1);
            this.owner.listener.openListingContent(this.content, this.secondContent, 0, 1);
        }
    }
}
