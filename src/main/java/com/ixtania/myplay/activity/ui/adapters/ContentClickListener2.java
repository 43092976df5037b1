/*
 * On tap, passes the two contents captured at construction to the HomeListingVideoAdapter's
 * listener, followed by the fixed arguments 2 and 1. The tap is ignored when no listener is set.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;

class ContentClickListener2 implements View.OnClickListener {
    final HomeListingVideoAdapter adapter;
    final HomeListingContent first;
    final HomeListingContent second;

    ContentClickListener2(HomeListingVideoAdapter adapter,
                          HomeListingContent first, HomeListingContent second) {
        this.adapter = adapter;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.openListingContent(this.first, this.second, 2, 1);
        }
    }
}
