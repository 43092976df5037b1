/*
 * Opens the details of a video from a deep link id by building a bare video item and passing it to
 * HomeActivity's show-details handler.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.SourceSection;

class VideoDetailsTask implements Runnable {
    final long videoId;
    final HomeActivity activity;

    VideoDetailsTask(HomeActivity homeActivity, long videoId) {
        this.activity = homeActivity;
        this.videoId = videoId;
    }

    @Override
    public void run() {
        try {
            // Only the id, the video type and the ad_deeplink source are filled in, and every text
            // field is empty.
            MediaItem item = new MediaItem(this.videoId, "", "", "", "", "", "video", 0, 0L, SourceSection.ad_deeplink.toString());
            item.setMediaContentType(MediaContentType.VIDEO);
            // The index -1 is passed, and any exception from the handler is printed.
            this.activity.onMediaItemOptionShowDetailsSelected(item, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
