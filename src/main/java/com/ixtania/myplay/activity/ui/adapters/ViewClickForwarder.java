/*
 * Forwards a tap on any view to the artist tile's card view through performClick, so that view
 * triggers the same handling as tapping the card.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

class ViewClickForwarder implements View.OnClickListener {
    final HomeListingAdapter8.ArtistTileHolder holder;
    final HomeListingAdapter8 adapter;

    ViewClickForwarder(HomeListingAdapter8 adapter, HomeListingAdapter8.ArtistTileHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.cardView.performClick();
    }
}
