/*
 * Opens a video item of a HomeListingVideoAdapter on tap and records the tap under the item's
 * section with a one-based position.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class VideoItemClickListener implements View.OnClickListener {
    final HomeListingVideoAdapter adapter;
    final HomeListingContent content;
    final int position;

    VideoItemClickListener(HomeListingVideoAdapter contentListingAdapter, HomeListingContent homeListingContent, int position) {
        this.adapter = contentListingAdapter;
        this.content = homeListingContent;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, the tap neither tracks nor opens anything.
        if (this.adapter.listener != null) {
            // The type label is fixed to Video, and position 0 is reported as 1.
            CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), this.content.getSection(),
                    "Video", this.position + 1);
            this.adapter.listener.openListingItem(this.content);
        }
    }
}
