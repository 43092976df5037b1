/*
 * Click handler for one home listing tile. It acts only when the adapter has a listener set. It
 * then records an artwork-tap analytics event with the current screen, the title, a type label and
 * a 1-based position. Finally it asks the running HomeActivity to open the item, passing the
 * adapter's full item list and the tapped position.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class ListingItemClickListener implements android.view.View.OnClickListener {
    final HomeListingAdapter3 adapter;
    final HomeListingContent content;
    final int position;

    ListingItemClickListener(HomeListingAdapter3 adapter, HomeListingContent content, int position) {
        this.adapter = adapter;
        this.content = content;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        if (adapter.listener != null) {

            // Content type "110" (compared case-insensitively) is labelled Episode and "109"
            // Podcast; a null or any other type keeps the Album label.
            String type = "Album";
            if(content.getContentType()!= null && content.getContentType().equalsIgnoreCase("110"))
                type  = "Episode";
            else if(content.getContentType()!= null && content.getContentType().equalsIgnoreCase("109"))
                type = "Podcast";

            // Analytics positions start at 1, so the tile at adapter position 0 is reported as 1.
            CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), content.getTitle(), type, this.position+1);
            HomeActivity act = HomeActivity.instance;
            // If HomeActivity.instance is null, the tap is still tracked but nothing opens.
            if(act!=null)
                act.openListingItem(content, adapter.listingData.getItems(), position);
        }
    }
}
