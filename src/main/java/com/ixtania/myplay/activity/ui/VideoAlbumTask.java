/*
 * Builds a bare video playlist item from a deep link's content id and asks the home activity to
 * show its details, logging any exception instead of letting it escape run().
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SourceSection;

/**
 * Opens the details of the video album of a deep link.
 */
class VideoAlbumTask implements Runnable {
    final HomeActivity activity;
    final long contentId;

    VideoAlbumTask(HomeActivity activity, long contentId) {
        this.activity = activity;
        this.contentId = contentId;
    }

    @Override
    public void run() {
        try {
            // Only the id, the playlist type and the ad deep link source carry meaning; the text
            // fields are empty and the counts zero.
            MediaItem item = new MediaItem(contentId, "", "", "", "", "", MediaType.VIDEO_PLAYLIST.toString(), 0, 0L, SourceSection.ad_deeplink.toString());
            item.setMediaContentType(MediaContentType.VIDEO);
            activity.onMediaItemOptionShowDetailsSelected(item, -1);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
