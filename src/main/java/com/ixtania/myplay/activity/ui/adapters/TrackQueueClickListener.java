/*
 * Handles a tap on a MoreListingAdapter tile, and does nothing while the adapter's listener is
 * null. For content type "21" it attaches up to ten following items; the content is then opened,
 * or handed to the fragment's loadMore when fewer than ten remain. Type "110" gets the whole item
 * list attached. Both "110" and all other types are opened through HomeActivity with the full list
 * and position.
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

class TrackQueueClickListener implements View.OnClickListener {
    final MoreListingAdapter owner;
    final HomeListingContent content;
    final int position;

    TrackQueueClickListener(MoreListingAdapter adapter, HomeListingContent content, int position) {
        this.owner = adapter;
        this.content = content;
        this.position = position;
    }

    public void onClick(View v) {
        if (this.owner.listener != null) {
            // Unlike the other branches, analytics is skipped entirely when there is no fragment.
            if (this.owner.fragment != null) {
                CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), this.owner.fragment.bucketTitle, MediaType.getMediaItemName(AppUtils.toMediaItem(this.content).getMediaType()), this.position + 1);
            }
            if (this.content.getContentType().equals("21")) {
                // Example: 40 items and position 25 gives 40 >= 35, so items 25 to 34 are attached
                // and the listener opens the content directly.
                if (this.owner.items.size() >= this.position + 10) {
                    List<HomeListingContent> contentList = new ArrayList();
                    int j = this.position;
                    while (j < this.position + 10) {
                        contentList.add(this.owner.items.get(j));
                        j++;
                    }
                    this.content.setContentList(contentList);
                    this.owner.listener.openListingItem(this.content);
                    return;
                }
                // Fewer than ten remain. Example: 30 items and position 25 copies items 25 to 29;
                // with a fragment the content then goes to loadMore instead of being opened.
                List<HomeListingContent> contentList = new ArrayList();
                for (int j = this.position; j < this.owner.items.size(); j++) {
                    contentList.add(this.owner.items.get(j));
                }
                this.content.setContentList(contentList);
                if (this.owner.fragment != null) {
                    this.owner.fragment.loadMore(this.content);
                    return;
                } else {
                    this.owner.listener.openListingItem(this.content);
                    return;
                }
            } else if (this.content.getContentType().equals("110") && this.owner.items.size() >= 1) {
                List<HomeListingContent> contentList = new ArrayList();
                for (int i = 0; i < this.owner.items.size(); i++) {
                    contentList.add(this.owner.items.get(i));
                }
                this.content.setContentList(contentList);
                HomeActivity home = HomeActivity.instance;
                if (home != null) {
                    home.openListingItem(this.content, this.owner.items, this.position);
                }
                return;
            } else {
                // If HomeActivity.instance is null the tap has no effect beyond the analytics
                // event.
                HomeActivity home = HomeActivity.instance;
                if (home != null) {
                    home.openListingItem(this.content, this.owner.items, this.position);
                }
            }
        }
    }
}
