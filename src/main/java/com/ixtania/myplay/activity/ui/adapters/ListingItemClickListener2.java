/*
 * Click handler for a HomeListingAdapter9 entry that forwards the content to the adapter's
 * itemClickListener, reading it at tap time and skipping the call when it is null.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;

class ListingItemClickListener2 implements View.OnClickListener {
    final HomeListingAdapter9 owner;
    final HomeListingContent content;

    ListingItemClickListener2(HomeListingAdapter9 adapter, HomeListingContent content) {
        this.owner = adapter;
        this.content = content;
    }

    public void onClick(View v) {
        if (this.owner.itemClickListener != null) {
            this.owner.itemClickListener.openListingItem(this.content);
        }
    }
}
