package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

/**
 * Opens the third playlist of a shelf grid row through the owning adapter's item click listener.
 */
class ShelfItemClickListener implements View.OnClickListener {
    final HomeListingAdapter6.BrowsePlaylistViewHolder shelfHolder;
    final HomeListingAdapter6 shelf;

    ShelfItemClickListener(HomeListingAdapter6.BrowsePlaylistViewHolder holderArg, HomeListingAdapter6 adapterArg) {
        shelfHolder = holderArg;
        shelf = adapterArg;
    }

    @Override
    public void onClick(View view) {
        // Does nothing unless the owner's listener, the holder's playlist and its content are all
        // set.
        if (shelfHolder.owner.itemClickListener != null && shelfHolder.playlist != null
                && shelfHolder.playlist.getThird() != null) {
            shelfHolder.owner.itemClickListener.openListingItem(shelfHolder.playlist.getThird()
            );
        }
    }
}
