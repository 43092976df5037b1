/*
 * Finds the channel whose id matches LinearTvActivity.currentContentId and records its index and
 * media item. It then builds the cast media info for it, clears HomeActivity's current cast item
 * and saves the home state. Finally it refreshes the UI on the main thread through
 * LinearTvRefreshTask.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.List;

class LinearTvFindContentTask implements Runnable {
    final LinearTvActivity tvActivity;

    LinearTvFindContentTask(LinearTvActivity linearTvActivity) {
        this.tvActivity = linearTvActivity;
    }

    @Override
    public void run() {
        List<HomeListingContent> items = this.tvActivity.channelAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            HomeListingContent temp = items.get(i);
            // Ids are compared as strings, so id 42 becomes "42" and currentContentId must use
            // that plain decimal form. The first match wins and ends the loop.
            if (this.tvActivity.currentContentId.equals(new StringBuilder().append(temp.getId()).append("").toString())) {
                this.tvActivity.channelIndex = i;
                this.tvActivity.currentMediaItem = AppUtils.toMediaItem(temp);
                // Position 0 is passed, and the stream and ad URLs come from currentVideo rather
                // than from the channel item.
                this.tvActivity.castMediaInfo = AppUtils.buildMediaInfo(this.tvActivity.channelIndex, this.tvActivity.currentMediaItem.getTitle(), this.tvActivity.currentMediaItem.getSubtitle(), 0, this.tvActivity.currentVideo.getStreamUrl(), AppUtils.getDeviceId(), this.tvActivity.currentMediaItem.getImageUrl(), this.tvActivity.currentMediaItem.getId(), this.tvActivity.activity, this.tvActivity.currentVideo.getAdUrl());
                HomeActivity.instance.currentCastItem = null;
                this.tvActivity.saveHomeState();
                this.tvActivity.runOnUiThread(new LinearTvRefreshTask(this));
                return;
            }
        }
    }
}
