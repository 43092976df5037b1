/*
 * Handles a tap on a podcast tile: when the adapter has a listener, it records an artwork tap and
 * opens the item through HomeActivity together with the whole listing and the tile's position.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class PodcastClickListener implements View.OnClickListener {

    final HomeListingAdapter3 outerAdapter;
    final HomeListingContent content;
    final int position;

    PodcastClickListener(HomeListingAdapter3 adapter, HomeListingContent content, int position) {
        outerAdapter = adapter;
        this.content = content;
        this.position = position;
    }

    public void onClick(View view) {
        if (outerAdapter.listener != null) {
            // Analytics gets a 1-based position, so the first tile reports 1 while openListingItem
            // still receives 0.
            CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), content.getTitle(), "Podcast", position + 1);
            if (HomeActivity.instance != null) {
                HomeActivity.instance.openListingItem(content, outerAdapter.listingData.getContents(), position);
            }
        }
    }
}
