/*
 * Click handler for a MoreListingAdapter tile at a fixed position. It logs an artwork-tap event
 * with the bucket title and the 1-based position, then opens the item in one of several ways
 * chosen by its content type string. Nothing happens unless the adapter's listener is set.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.ArrayList;
import java.util.List;

class ListingItemClickListener3 implements View.OnClickListener {
    final MoreListingAdapter adapter;
    final HomeListingContent item;
    final int position;

    ListingItemClickListener3(MoreListingAdapter owner, HomeListingContent item, int position) {
        this.adapter = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener check gates every branch, including those that open through
        // HomeActivity.instance.
        if (adapter.listener != null) {
            CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), adapter.fragment.bucketTitle, MediaType.getMediaItemName(AppUtils.toMediaItem(item).getMediaType()), (position + 1));

            // For type "21" the item gets up to ten children starting at its own position. With 25
            // items and position 12, items 12 to 21 are attached and opened. With position 20 only
            // 20 to 24 exist, so that shorter list goes to the fragment's loadMore when a fragment
            // is present.
            if (item.getContentType().equals("21")) {
                if (adapter.items.size() >= position + 10) {
                    List<HomeListingContent> childList = new ArrayList<>();
                    for (int i = position; i < position + 10; i++) {
                        childList.add(adapter.items.get(i));
                    }
                    item.setContentList(childList);
                    adapter.listener.openListingItem(item);
                } else {
                    List<HomeListingContent> childList = new ArrayList<>();
                    for (int i = position; i < adapter.items.size(); i++) {
                        childList.add(adapter.items.get(i));
                    }
                    item.setContentList(childList);

                    if (adapter.fragment != null)
                        adapter.fragment.loadMore(item);
                    else
                        adapter.listener.openListingItem(item);
                }
            } else {
                // A podcastCategoriesBucket item receives every adapter item as children before it
                // is opened with the full list and its position.
                if (item.getContentType().equals("podcastCategoriesBucket") && adapter.items.size() >= 1) {
                    List<HomeListingContent> childList = new ArrayList<>();
                    for (int i = 0; i < adapter.items.size(); i++) {
                        childList.add(adapter.items.get(i));
                    }
                    item.setContentList(childList);
                    HomeActivity.instance.openListingItem(item, adapter.items, position);
                } else {
                    if (null != HomeActivity.instance) {
                        HomeActivity.instance.openListingItem(item, adapter.items, position);
                    }
                }
            }
        }
    }
}
