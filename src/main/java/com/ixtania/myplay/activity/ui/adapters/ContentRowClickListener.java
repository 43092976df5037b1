/*
 * Click handler that passes a pair of listing contents to the video adapter's listener.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;

class ContentRowClickListener implements View.OnClickListener {
    final HomeListingVideoAdapter adapter;
    final HomeListingContent content;
    final HomeListingContent secondContent;

    ContentRowClickListener(HomeListingVideoAdapter adapter, HomeListingContent content, HomeListingContent secondContent) {
        this.adapter = adapter;
        this.content = content;
        this.secondContent = secondContent;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when no listener was set on the adapter; the two trailing arguments are
        // always passed as 1 and 1.
        if (adapter.listener != null) {
            adapter.listener.openListingContent(content, secondContent, 1, 1);
        }
    }
}
