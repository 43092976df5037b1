/*
 * Opens the second item of a grid row when tapped and logs an artwork-tap analytics event for it.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;

import android.view.View;

import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class PlayClickListener2 implements View.OnClickListener {
    final ItemHolderHost.ContentViewHolder holder;
    final ItemHolderHost adapter;

    PlayClickListener2(ItemHolderHost.ContentViewHolder holder, ItemHolderHost adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens, not even analytics, when the row or its second slot is empty.
        if (holder.rowItem != null && holder.rowItem.getSecond() != null) {
            // Opening needs the home activity as host, but the analytics call below runs for any
            // host activity.
            if(adapter.activity instanceof HomeActivity) {
                // The position is looked up among the listing's contents and passed along with the
                // full content list.
                int position = holder.getContentPosition(holder.rowItem.getSecond());
                if(HomeActivity.instance != null)
                    HomeActivity.instance.openListingItem(holder.rowItem.getSecond(), holder.listing.getContents(), position);
            }
            // The content is converted to a media item only to get its media type name for the
            // event.
            CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), holder.rowItem.getSecond().getTitle(), MediaType.getMediaItemName(AppUtils.toMediaItem(holder.rowItem.getSecond()).getMediaType()), holder.rowItem.getSecond().getPosition());
        }
    }
}
