/*
 * Relays a tap to the selector view of an ArtistAdapter row, so whatever listener that view has
 * handles it as a direct tap.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

class ButtonClickForwarder3 implements View.OnClickListener {
    final ArtistAdapter adapter;
    final ArtistAdapter.ArtistViewHolder holder;

    ButtonClickForwarder3(ArtistAdapter artistAdapter, ArtistAdapter.ArtistViewHolder artistViewHolder) {
        this.adapter = artistAdapter;
        this.holder = artistViewHolder;
    }

    @Override
    public void onClick(View view) {
        this.holder.selectorView.performClick();
    }
}
