/*
 * Click handler for a home listing row. On tap it opens the holder's content through the item
 * click listener of the holder's own adapter, reached through the holder rather than the stored
 * adapter field. It does nothing while that listener is null.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

class ItemClickListener3 implements android.view.View.OnClickListener {

    final HomeListingAdapter6 adapter;
    final com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter6.HomeListingViewHolder holder;

    ItemClickListener3(com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter6.HomeListingViewHolder holder, HomeListingAdapter6 adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public void onClick(View view) {
        if (holder.adapter.itemClickListener != null) {
            holder.adapter.itemClickListener.openListingItem(holder.content);
        }
    }
}
