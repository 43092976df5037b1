/*
 * Opens the first entry of a three-tile browse row through the adapter's shared item click
 * listener when its tile is tapped.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

class BrowsePlaylistFirstClickListener implements View.OnClickListener {
    final HomeListingAdapter6.BrowsePlaylistViewHolder holder;
    final HomeListingAdapter6 adapter;

    BrowsePlaylistFirstClickListener(HomeListingAdapter6.BrowsePlaylistViewHolder browsePlaylistViewHolder, HomeListingAdapter6 homeListingAdapter) {
        this.holder = browsePlaylistViewHolder;
        this.adapter = homeListingAdapter;
    }

    public void onClick(View view) {
        // The playlist is read from the holder at tap time, so a recycled holder opens whatever it
        // was last bound to. A null listener, playlist or first entry makes the tap do nothing.
        if (this.adapter.itemClickListener != null && this.holder.playlist != null && this.holder.playlist.getFirst() != null) {
            this.adapter.itemClickListener.openListingItem(this.holder.playlist.getFirst());
        }
    }
}
