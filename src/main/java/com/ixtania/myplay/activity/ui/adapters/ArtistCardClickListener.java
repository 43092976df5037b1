/*
 * Redirects a click to the artist holder's card view through performClick, so the card's own click
 * listener handles the tap.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

class ArtistCardClickListener implements View.OnClickListener {
    final HomeListingAdapter2.ArtistViewHolder holder;
    final HomeListingAdapter2 outerAdapter;

    ArtistCardClickListener(HomeListingAdapter2 adapter, HomeListingAdapter2.ArtistViewHolder artistHolder) {
        outerAdapter = adapter;
        holder = artistHolder;
    }

    public void onClick(View view) {
        this.holder.cardView.performClick();
    }
}
