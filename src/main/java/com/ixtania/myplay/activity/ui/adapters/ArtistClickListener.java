package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class ArtistClickListener implements View.OnClickListener {

    final ItemHolderHost.ArtistRowViewHolder holder;
    final ItemHolderHost host;

    ArtistClickListener(ItemHolderHost.ArtistRowViewHolder artistRowViewHolder,
                        ItemHolderHost itemHolderHost) {
        this.holder = artistRowViewHolder;
        this.host = itemHolderHost;
    }

    @Override
    public void onClick(View view) {
        // A row may lack its first item; the click then does nothing, analytics included.
        if (holder.rowItems == null || holder.rowItems.getFirst() == null) {
            return;
        }
        // Navigation happens only from HomeActivity with a live instance, but the click is tracked
        // in every case that gets past the null check.
        if (holder.host.activity instanceof HomeActivity) {
            int position = holder.positionOf(holder.rowItems.getFirst());
            if (HomeActivity.instance != null) {
                HomeActivity.instance.openHomeListingContent(holder.rowItems.getFirst(), holder.rowItems.getFirst().getItemType(), position);
            }
        }
        CommonAnalytics.trackItemClick(ScreenTracker.getCurrentScreen(),
                holder.rowItems.getFirst().getSectionName(),
                AppUtils.getAnalyticsType(holder.rowItems.getFirst()),
                holder.rowItems.getFirst().getPosition());
    }
}
