/*
 * Handles taps on the third slot of an artist row. It opens that item through the HomeActivity
 * singleton with the holder's listing and the item's index in it. It then records an artwork tap
 * built from the item's section, media type name and stored position.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;

import android.view.View;

import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class ArtistClickListener3 implements View.OnClickListener {
    final ItemHolderHost.ArtistRowViewHolder holder;
    final ItemHolderHost host;

    ArtistClickListener3(ItemHolderHost.ArtistRowViewHolder artistRowViewHolder,
                         ItemHolderHost itemHolderHost) {
        this.holder = artistRowViewHolder;
        this.host = itemHolderHost;
    }

    @Override
    public void onClick(View view) {
        // An empty row or a missing third item ends the click with no opening and no tracking.
        if (this.holder.rowItem == null || this.holder.rowItem.getThird() == null) {
            return;
        }
        // Opening needs both a HomeActivity host and a live singleton, but tracking does not.
        if (this.holder.host.activity instanceof HomeActivity) {
            int position = this.holder.getContentPosition(this.holder.rowItem.getThird());
            if (HomeActivity.instance != null) {
                HomeActivity.instance.openListingItem(this.holder.rowItem.getThird(), this.holder.listing.getContents(), position);
            }
        }
        // The reported position is the item's own stored value, not an adapter index plus one as
        // in the adapter-based listeners.
        CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), this.holder.rowItem.getThird().getSection(),
                MediaType.getMediaItemName(AppUtils.toMediaItem(this.holder.rowItem.getThird()).getMediaType()), this.holder.rowItem.getThird().getPosition());
    }
}
