/*
 * Click handler for an artist tile that forwards the tap to the holder's card view and writes a
 * debug log line.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.AppLogger;

class ArtistViewClickListener implements View.OnClickListener {
    final HomeListingAdapter3 adapter;
    final HomeListingAdapter3.ArtistViewHolder holder;

    ArtistViewClickListener(HomeListingAdapter3 adapter, HomeListingAdapter3.ArtistViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // performClick runs whatever listener the card already has, so both views behave alike.
        this.holder.cardView.performClick();
        AppLogger.log("alex dl","55");
    }
}
