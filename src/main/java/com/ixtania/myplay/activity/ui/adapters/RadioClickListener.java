/*
 * Click handler for a radio tile in HomeListingAdapter3 that reports an artwork tap and opens the
 * item through the adapter's listener.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class RadioClickListener implements View.OnClickListener {
    final HomeListingAdapter3 adapter;
    final HomeListingContent content;
    final int position;

    RadioClickListener(HomeListingAdapter3 adapter, HomeListingContent content, int position) {
        this.adapter = adapter;
        this.content = content;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Both the analytics event and the open step are skipped while no listener is set, so taps
        // before setup are not counted.
        if (this.adapter.listener != null) {
            // The content title is sent as the section name, along with a position counted from 1.
            CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), this.content.getTitle(), "Radio", this.position + 1);
            this.adapter.listener.openListingItem(this.content);
        }
    }
}
