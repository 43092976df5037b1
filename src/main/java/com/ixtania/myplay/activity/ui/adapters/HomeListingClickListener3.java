/*
 * Handles a tap on a section of HomeListingAdapter7. It chooses the action from the type string of
 * the item at a position fixed when the listener was made.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.ui.HomeActivity;

class HomeListingClickListener3 implements View.OnClickListener {
    final HomeListingAdapter7 owner;
    final int position;

    HomeListingClickListener3(HomeListingAdapter7 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View view) {
        // Nothing opens without a section listener and a view tag, and the tag is cast to
        // HomeListingData. Type "22" opens a listing with source "home", "userMydownload" shows
        // offline browse, and any other type opens more-bucket.
        if (this.owner.sectionListener != null && view.getTag() != null) {
            if (this.owner.items.get(this.position).getType().equalsIgnoreCase("22")) {
                this.owner.sectionListener.openListing((HomeListingData) view.getTag(), "home");
            } else if (this.owner.items.get(this.position).getType().equalsIgnoreCase("userMydownload")) {
                HomeActivity homeActivity = HomeActivity.instance;
                if (homeActivity != null) {
                    homeActivity.showOfflineBrowse();
                }
            } else {
                this.owner.sectionListener.openMoreBucket((HomeListingData) view.getTag());
            }
        }
        // Runs after every tap, even when no branch opened anything.
        this.owner.clearAdViews();
    }
}
