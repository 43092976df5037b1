package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

/**
 * Reports the tap with a one-based position, then hands the content to the adapter's listener.
 */
class ArtistClickListener implements View.OnClickListener {
    final HomeListingAdapter3 adapter;
    final HomeListingContent content;
    final int position;

    ArtistClickListener(HomeListingAdapter3 adapter, HomeListingContent content, int i) {
        this.adapter = adapter;
        this.content = content;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, neither the analytics event nor the click is sent.
        if (this.adapter.listener != null) {
            CommonAnalytics.trackItemClick(ScreenTracker.getCurrentScreen(), this.content.getTitle(), "Artist", this.position + 1);
            this.adapter.listener.onContentClicked(this.content);
        }
    }
}
