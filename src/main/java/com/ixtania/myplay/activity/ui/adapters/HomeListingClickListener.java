/*
 * Opens the tapped listing content through the owning MoreListingAdapter2's listener; a tap does
 * nothing while that listener is null. The content is fixed when the click listener is created.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;

class HomeListingClickListener implements View.OnClickListener {

    final MoreListingAdapter2 outerAdapter;
    final HomeListingContent content;

    HomeListingClickListener(MoreListingAdapter2 adapter, HomeListingContent c) {
        outerAdapter = adapter;
        content = c;
    }

    public void onClick(View view) {
        if (outerAdapter.listener != null) {
            outerAdapter.listener.openListingItem(content);
        }
    }
}
