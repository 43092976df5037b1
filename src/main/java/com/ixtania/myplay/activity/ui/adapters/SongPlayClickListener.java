package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;

/**
 * Play button of a song tile in HomeListingAdapter3: plays the song through the adapter, which
 * checks the subscription first.
 */
class SongPlayClickListener implements View.OnClickListener {
    final HomeListingAdapter3 owner;
    final HomeListingContent content;
    final int position;

    SongPlayClickListener(HomeListingAdapter3 adapter, HomeListingContent content, int position) {
        this.owner = adapter;
        this.content = content;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.playContent(content, position);
    }
}
