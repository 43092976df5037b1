/*
 * Makes a tap on the play control behave like a tap on the row by triggering the card view's
 * click, then logs a debug marker.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.AppLogger;

class PlayClickListener implements View.OnClickListener {
    private final HomeListingAdapter3 section;
    private final HomeListingAdapter3.PodcastViewHolder holder;

    PlayClickListener(HomeListingAdapter3 section, HomeListingAdapter3.PodcastViewHolder holder) {
        this.section = section;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.cardView.performClick();
        AppLogger.log("sam dl", "33");
    }
}
