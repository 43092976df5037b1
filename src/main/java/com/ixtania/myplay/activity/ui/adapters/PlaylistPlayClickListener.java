/*
 * Forwards a click on a video playlist cell's title to the cell's card view through performClick.
 * Both views therefore run the card's current listener, which bindPlaylistHolder sets again on
 * every bind.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

class PlaylistPlayClickListener implements View.OnClickListener {
    final HomeListingVideoAdapter adapter;
    final HomeListingVideoAdapter.PlaylistViewHolder playlistHolder;

    PlaylistPlayClickListener(HomeListingVideoAdapter listingAdapter, HomeListingVideoAdapter.PlaylistViewHolder holder) {
        adapter = listingAdapter;
        playlistHolder = holder;
    }

    @Override
    public void onClick(View view) {
        playlistHolder.cardView.performClick();
    }
}
