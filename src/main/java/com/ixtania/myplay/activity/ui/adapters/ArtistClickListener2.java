package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;

import android.view.View;

import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class ArtistClickListener2 implements View.OnClickListener {
    final ItemHolderHost.ArtistRowViewHolder holder;
    final ItemHolderHost host;

    ArtistClickListener2(ItemHolderHost.ArtistRowViewHolder artistRowViewHolder, ItemHolderHost itemHolderHost) {
        this.holder = artistRowViewHolder;
        this.host = itemHolderHost;
    }

    @Override
    public void onClick(View view) {
        // A row may lack its second item; the click then does nothing, analytics included.
        if (this.holder.rowItems == null || this.holder.rowItems.getSecond() == null) {
            return;
        }
        // Navigation happens only from HomeActivity with a live instance, but the click is tracked
        // in every case that gets past the null check.
        if (this.holder.host.activity instanceof HomeActivity) {
            int position = this.holder.positionOf(this.holder.rowItems.getSecond());
            if (HomeActivity.instance != null) {
                HomeActivity.instance.openHomeListingContent(this.holder.rowItems.getSecond(), this.holder.rowItems.getSecond().getItemType(), position);
            }
        }
        CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), this.holder.rowItems.getSecond().getSection(), MediaType.getMediaItemName(AppUtils.toMediaItem(this.holder.rowItems.getSecond()).getMediaType()), this.holder.rowItems.getSecond().getPosition());
    }
}
