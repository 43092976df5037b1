package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;

/**
 * Click listener for video content.
 */
class VideoTagClickListener implements View.OnClickListener {
    /**
     * Master adapter instance.
     */
    final HomeListingAdapter5 adapter;

    /**
     * Creates listener for video item clicks.
     *
     * @param adapter parent adapter
     */
    VideoTagClickListener(HomeListingAdapter5 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold the HomeListingData. Without a listener or a tag
        // nothing opens, but ad views are cleared regardless.
        if (this.adapter.itemClickListener != null && v.getTag() != null) {
            this.adapter.itemClickListener.openListing((HomeListingData) v.getTag(), "video");
        }
        this.adapter.clearAdViews();
    }
}
