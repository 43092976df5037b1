/*
 * Forwards a tap from another view of a HomeListingAdapter3 category radio holder to that holder's
 * card view, so the card's own click handler runs.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.AppLogger;

class PerformClickListener2 implements View.OnClickListener {
    final HomeListingAdapter3 owner;
    final HomeListingAdapter3.CategoryRadioViewHolder holder;

    PerformClickListener2(HomeListingAdapter3 adapter, HomeListingAdapter3.CategoryRadioViewHolder holder) {
        this.owner = adapter;
        this.holder = holder;
    }

    public void onClick(View v) {
        // performClick runs whatever listener the card currently has; if none is set, nothing
        // opens, but the log line below is still written.
        this.holder.cardView.performClick();
        AppLogger.log("morgan dl", "66");
    }
}
