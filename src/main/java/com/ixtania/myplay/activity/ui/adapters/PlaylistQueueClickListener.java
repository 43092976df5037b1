/*
 * Handles a tap on a MoreListingAdapter tile. When the adapter's listener is set, it records an
 * artwork-tap analytics event. For content type "110" it attaches a window of the adapter's items
 * starting at the tapped one. It then asks HomeActivity to open the content along with the full
 * item list and position.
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

class PlaylistQueueClickListener implements View.OnClickListener {
    final MoreListingAdapter owner;
    final HomeListingContent content;
    final int position;

    PlaylistQueueClickListener(MoreListingAdapter adapter, HomeListingContent content, int position) {
        this.owner = adapter;
        this.content = content;
        this.position = position;
    }

    public void onClick(View v) {
        if (this.owner.listener != null) {
            // Reads owner.fragment.bucketTitle without a null check, so the fragment must be set
            // whenever the listener is. Position + 1 makes the reported slot 1-based.
            CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), this.owner.fragment.bucketTitle, MediaType.getMediaItemName(AppUtils.toMediaItem(this.content).getMediaType()), this.position + 1);
            if (this.content.getContentType().equals("110")) {
                List<HomeListingContent> contentList;
                // The window holds up to ten items. Example: 25 items and position 20 gives 25 >=
                // 30 false, so items 20 to 24 (five) are copied; position 3 copies items 3 to 12.
                if (this.owner.items.size() >= this.position + 10) {
                    contentList = new ArrayList();
                    int j = this.position;
                    while (j < this.position + 10) {
                        contentList.add(this.owner.items.get(j));
                        j++;
                    }
                    this.content.setContentList(contentList);
                } else {
                    contentList = new ArrayList();
                    for (int j = this.position; j < this.owner.items.size(); j++) {
                        contentList.add(this.owner.items.get(j));
                    }
                    this.content.setContentList(contentList);
                }
            }
            // If HomeActivity.instance is null, the analytics event and any content list have
            // already been applied but nothing opens.
            HomeActivity home = HomeActivity.instance;
            if (home != null) {
                home.openListingItem(this.content, this.owner.items, this.position);
            }
        }
    }
}
