/*
 * Click handler for the "more" link of a grid row in ListingRowAdapter. It chooses a destination
 * screen by the row's type string.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.ui.HomeActivity;

class GridMoreClickListener implements View.OnClickListener {
    final ListingRowAdapter adapter;
    final int position;

    GridMoreClickListener(ListingRowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Both guards are needed: the adapter's listener and the tag that onBindViewHolder sets to
        // the row's HomeListingData.
        if (this.adapter.listener != null && view.getTag() != null) {
            // The type is read from the adapter's items at the stored position, but the data
            // passed on is the view's tag. Both refer to the same row object. Matching ignores
            // case.
            if (((HomeListingData) this.adapter.items.get(this.position)).getType().equalsIgnoreCase("22")) {
                this.adapter.listener.openListing((HomeListingData) view.getTag(), "home");
            } else if (((HomeListingData) this.adapter.items.get(this.position)).getType().equalsIgnoreCase("userMydownload")) {
                // Downloads rows go through the static HomeActivity instance and are skipped when
                // none exists.
                HomeActivity hma = HomeActivity.instance;
                if (hma != null) {
                    hma.showOfflineBrowse();
                }
            } else {
                ((HomeActivity) this.adapter.activity).showMoreBucketFragment((HomeListingData) view.getTag(), false, true);
            }
        }
    }
}
