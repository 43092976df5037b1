/*
 * Click handler that opens a single listing item through the MoreListingAdapter's listener. It
 * does nothing while no listener is set.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;

class MoreItemClickListener implements View.OnClickListener {
    final MoreListingAdapter adapter;
    final HomeListingContent content;

    MoreItemClickListener(MoreListingAdapter adapter, HomeListingContent content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so a listener set after binding is still used.
        if (this.adapter.listener != null) {
            this.adapter.listener.openListingItem(this.content);
        }
    }
}
