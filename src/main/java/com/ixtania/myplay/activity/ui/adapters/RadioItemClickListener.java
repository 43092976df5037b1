package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

/**
 * Opens a radio item from HomeListingAdapter3. With no listener set, neither analytics nor
 * navigation happens.
 */
class RadioItemClickListener implements View.OnClickListener {
    final HomeListingAdapter3 owner;
    final HomeListingContent content;
    final int position;

    RadioItemClickListener(HomeListingAdapter3 adapter, HomeListingContent content, int i) {
        this.owner = adapter;
        this.content = content;
        this.position = i;
    }

    public void onClick(View v) {
        if (this.owner.listener != null) {
            // Position is reported 1-based.
            CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), this.content.getName(), "Radio", this.position + 1);
            this.owner.listener.onItemClick(this.content);
        }
    }
}
