/*
 * Opens the media item held by a list holder and records a content click for the current screen.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

/**
 * Opens content details when triggered.
 */
class ItemOpenListener implements View.OnClickListener {
    /**
     * Target content holder.
     */
    final ItemHolderHost.ItemHolder holder;
    /**
     * Owning adapter.
     */
    final ItemHolderHost host;

    /**
     * Creates click handler for opening content details.
     *
     * @param holder view holder with content details
     * @param adapter owning adapter
     */
    ItemOpenListener(ItemHolderHost.ItemHolder holder, ItemHolderHost adapter) {
        this.holder = holder;
        this.host = adapter;
    }

    @Override
    public void onClick(View v) {
        // Without an item or a media item there is nothing to open or track, so the click is
        // dropped.
        if (this.holder.item == null || this.holder.item.getMediaItem() == null) {
            return;
        }
        // Opening needs both a HomeActivity host and a non-null static HomeActivity.instance; if
        // either is missing, only the analytics call below runs.
        if (this.host.activity instanceof HomeActivity) {
            // The index the holder reports for this media item is passed along with it.
            int position = this.holder.indexOf(this.holder.item.getMediaItem());
            if (HomeActivity.instance != null) {
                HomeActivity.instance.openListingItem(this.holder.item.getMediaItem(), null, position);
            }
        }
        // Runs on every click that passes the null check, whether or not an item was opened.
        CommonAnalytics.trackContentClick(ScreenTracker.getCurrentScreen(), this.holder.item.getMediaItem().getId(), AppUtils.getTrackingName(this.holder.item.getMediaItem()), this.holder.item.getMediaItem().getSource());
    }
}
