/*
 * Click handler that passes a HomeListingContent to MoreListingAdapter's listener through
 * openListingItem, and does nothing while that listener is null.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;

class HomeTileClickListener implements View.OnClickListener {
    final MoreListingAdapter owner;
    final HomeListingContent content;

    HomeTileClickListener(MoreListingAdapter adapter, HomeListingContent content) {
        this.owner = adapter;
        this.content = content;
    }

    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.openListingItem(this.content);
        }
    }
}
