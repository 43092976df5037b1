/*
 * Row click handler for MoreListingAdapter2 that forwards the clicked listing entry to the
 * adapter's listener.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;

class ContentClickListener implements View.OnClickListener {
    private final MoreListingAdapter2 section;
    private final HomeListingContent content;

    ContentClickListener(MoreListingAdapter2 section, HomeListingContent content) {
        this.section = section;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still gets the click; with
        // none set the tap is ignored.
        if(this.section.listener != null){
            this.section.listener.openListingItem(this.content);
        }
    }
}
