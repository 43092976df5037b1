/*
 * Forwards a click on an album tile to the holder's favorite view through performClick, so both
 * views run the same click handling, then writes a log entry.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.AppLogger;

class AdapterTileClickListener implements View.OnClickListener {

    final HomeListingAdapter3.AlbumViewHolder holder;
    final HomeListingAdapter3 outerAdapter;

    AdapterTileClickListener(HomeListingAdapter3 adapter, HomeListingAdapter3.AlbumViewHolder albumHolder) {
        outerAdapter = adapter;
        holder = albumHolder;
    }

    public void onClick(View view) {
        holder.favoriteView.performClick();
        AppLogger.log("tester dl", "44");
    }
}
