/*
 * Forwards a tap to the first track card of a HomeListingVideoAdapter playlist row, so the card's
 * own click listener handles it as if the card itself were tapped.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

class ButtonClickForwarder implements View.OnClickListener {
    final HomeListingVideoAdapter adapter;
    final HomeListingVideoAdapter.PlaylistViewHolder holder;

    ButtonClickForwarder(HomeListingVideoAdapter contentListingAdapter, HomeListingVideoAdapter.PlaylistViewHolder playlistViewHolder) {
        this.adapter = contentListingAdapter;
        this.holder = playlistViewHolder;
    }

    @Override
    public void onClick(View view) {
        this.holder.firstTrackCard.performClick();
    }
}
