/*
 * Click handler for a ListingRowAdapter row that routes on the type of the adapter item at its
 * position. Type "22" opens the listing carried in the clicked view's tag with source "home",
 * "userMydownload" opens offline browsing, and any other type opens the more-bucket screen from
 * the tag's data. Nothing happens without a listener and a view tag.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.ui.HomeActivity;

class ListingTagClickListener implements View.OnClickListener {
    final ListingRowAdapter adapter;
    final int position;

    ListingTagClickListener(ListingRowAdapter owner, int position) {
        this.adapter = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null && v.getTag() != null) {
            if (((HomeListingData) adapter.items.get(position)).getType().equalsIgnoreCase("22")) {
                adapter.listener.openListing((HomeListingData) v.getTag(), "home");
            } else if (((HomeListingData) adapter.items.get(position)).getType().equalsIgnoreCase("userMydownload")) {
                if (HomeActivity.instance != null)
                    HomeActivity.instance.showOfflineBrowse();
            } else
                ((HomeActivity) adapter.activity).showMoreBucketFragment((HomeListingData) v.getTag(), false, true);
        }
    }
}
