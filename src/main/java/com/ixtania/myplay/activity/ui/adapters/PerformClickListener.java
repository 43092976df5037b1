/*
 * Click handler that forwards a tap to the holder's card view through performClick, so the card's
 * own click handling runs for this view too. It then writes a fixed debug log entry.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.AppLogger;

class PerformClickListener implements android.view.View.OnClickListener {

    final HomeListingAdapter3 adapter;
    final com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3.PodcastCategoryViewHolder viewHolder;

    PerformClickListener(HomeListingAdapter3 adapter, com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3.PodcastCategoryViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    public void onClick(View view) {
        viewHolder.cardView.performClick();
        AppLogger.log("jordan dl", "22");
    }
}
