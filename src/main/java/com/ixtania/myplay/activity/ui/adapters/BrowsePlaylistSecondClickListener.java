/*
 * Opens the second entry of a three-tile browse row through the adapter's shared item click
 * listener when its tile is tapped.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

class BrowsePlaylistSecondClickListener implements View.OnClickListener {
    final HomeListingAdapter6.BrowsePlaylistViewHolder holder;
    final HomeListingAdapter6 adapter;

    BrowsePlaylistSecondClickListener(HomeListingAdapter6.BrowsePlaylistViewHolder browsePlaylistViewHolder, HomeListingAdapter6 homeListingAdapter) {
        this.holder = browsePlaylistViewHolder;
        this.adapter = homeListingAdapter;
    }

    public void onClick(View view) {
        // The holder's playlist is read at tap time rather than bind time. A missing listener,
        // playlist or second entry turns the tap into a no-op.
        if (this.adapter.itemClickListener != null && this.holder.playlist != null && this.holder.playlist.getSecond() != null) {
            this.adapter.itemClickListener.openListingItem(this.holder.playlist.getSecond());
        }
    }
}
