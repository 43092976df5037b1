/*
 * Handles taps on artist tiles in one of two modes, picked by the constructor used. One mode
 * carries a HomeListingAdapter3 with its content and position. The other carries an
 * ArtistRowViewHolder and acts on the first item of its row. In holder mode the item is opened
 * through the HomeActivity singleton with its index in the holder's listing. The tap is then
 * recorded with the item's own section, media type name and stored position.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

/**
 * Opens an artist row item. From a HomeListingAdapter3 row it reports the tap with a one-based
 * position, then hands the content to the adapter's listener.
 */
class ArtistClickListener implements View.OnClickListener {

    /**
     * Set only by the holder constructor and null in adapter mode.
     */
    final ItemHolderHost.ArtistRowViewHolder holder;
    final ItemHolderHost host;
    /**
     * Set only by the adapter constructor and null in holder mode, which is how onClick tells the
     * two modes apart.
     */
    final HomeListingAdapter3 adapter;
    final HomeListingContent content;
    final int position;

    ArtistClickListener(ItemHolderHost.ArtistRowViewHolder artistRowViewHolder,
                        ItemHolderHost itemHolderHost) {
        this.holder = artistRowViewHolder;
        this.host = itemHolderHost;
        this.adapter = null;
        this.content = null;
        this.position = 0;
    }

    ArtistClickListener(HomeListingAdapter3 adapter, HomeListingContent content, int position) {
        this.holder = null;
        this.host = null;
        this.adapter = adapter;
        this.content = content;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A non-null adapter means the adapter constructor was used, and this branch always
        // returns, so the holder fields, which are null in this mode, are never read.
        if (this.adapter != null) {
            if (this.adapter.listener != null) {
                // Tracking happens only when a listener is set. The second argument here is the
                // content title rather than a section, and position 0 is reported as 1.
                CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), this.content.getTitle(), "Artist", this.position + 1);
                this.adapter.listener.openListingItem(this.content);
            }
            return;
        }
        // An empty row or a missing first item ends the tap with no opening and no tracking.
        if (holder.rowItem == null || holder.rowItem.getFirst() == null) {
            return;
        }
        // Opening is skipped when the host activity is not a HomeActivity or the singleton is
        // null, but the tap below is still tracked.
        if (holder.host.activity instanceof HomeActivity) {
            int position = holder.getContentPosition(holder.rowItem.getFirst());
            if (HomeActivity.instance != null) {
                HomeActivity.instance.openListingItem(holder.rowItem.getFirst(), holder.listing.getContents(), position);
            }
        }
        CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(),
                holder.rowItem.getFirst().getSection(),
                MediaType.getMediaItemName(AppUtils.toMediaItem(holder.rowItem.getFirst()).getMediaType()),
                holder.rowItem.getFirst().getPosition());
    }
}
