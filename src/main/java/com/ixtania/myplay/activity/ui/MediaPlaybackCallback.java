/*
 * A MainActivity callback that captures the home activity, a query string, a media item and two
 * flags when it is built; all five fields are final.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

class MediaPlaybackCallback implements MainActivity.MainActivityCallback {
    final HomeActivity activity;
    final String query;
    final MediaItem mediaItem;
    final boolean firstFlag;
    final boolean secondFlag;

    MediaPlaybackCallback(HomeActivity activity, String query, MediaItem mediaItem, boolean firstFlag, boolean secondFlag) {
        this.activity = activity;
        this.query = query;
        this.mediaItem = mediaItem;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }
}
