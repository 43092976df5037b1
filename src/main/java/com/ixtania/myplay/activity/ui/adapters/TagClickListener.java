/*
 * Opens the full bucket for a home listing section on the home activity, taking the section data
 * from the clicked view's tag. Sections of type 22 use showMoreBucketWithFlag with the "home"
 * source. Every other type uses showMoreBucketFragment. Clicks on views with no tag, or from an
 * activity other than HomeActivity, do nothing.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.ui.HomeActivity;

class TagClickListener implements View.OnClickListener {
    private final ItemHolderHost adapter;
    private final HomeListingData data;

    TagClickListener(ItemHolderHost adapter, HomeListingData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // The type comparison ignores case, and the section data compared here is the one
            // given at construction, not the tag's.
            if (this.data.getType().equalsIgnoreCase("22")) {
                if (adapter.activity instanceof HomeActivity) {
                    ((HomeActivity) adapter.activity).showMoreBucketWithFlag((HomeListingData) v.getTag(), "home", true);
                }
            } else if (adapter.activity instanceof HomeActivity) {
                ((HomeActivity) adapter.activity).showMoreBucketFragment((HomeListingData) v.getTag(), true, false);
            }
        }
    }
}
