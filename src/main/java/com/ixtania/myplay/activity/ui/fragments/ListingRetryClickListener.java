package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * The retry button of the playlist listing's connection error view: the listing is requested
 * again from its first page.
 */
class ListingRetryClickListener implements View.OnClickListener {
    final PlaylistListingFragment fragment;

    ListingRetryClickListener(PlaylistListingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRefresh();
    }
}
