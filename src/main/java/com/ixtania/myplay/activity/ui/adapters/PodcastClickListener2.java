/*
 * Handles a tap on a podcast tile in HomeListingAdapter3. It records an artwork-tapped analytics
 * event, then asks the home activity to open the entry along with the section's full content list
 * and its position.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class PodcastClickListener2 implements View.OnClickListener {
    private final HomeListingAdapter3 section;
    private final HomeListingContent homeListingContent;
    private final int position;

    PodcastClickListener2(HomeListingAdapter3 section, HomeListingContent homeListingContent, int position) {
        this.section = section;
        this.homeListingContent = homeListingContent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Analytics positions are one-based: the first tile, at position 0, is reported as 1.
        CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(),this.homeListingContent.getTitle(),"Podcast_Category",this.position + 1);


        // The analytics event fires even when no home activity exists; only the navigation is
        // skipped.
        if (null != HomeActivity.instance) {
            HomeActivity.instance.openListingItem(this.homeListingContent, this.section.listingData.getContents(), this.position);
        }
    }
}
