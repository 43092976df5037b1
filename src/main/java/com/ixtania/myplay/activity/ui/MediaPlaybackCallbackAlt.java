/*
 * A second MainActivity callback with the same five captured values as MediaPlaybackCallback: the
 * home activity, a query, a media item and two boolean flags.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

class MediaPlaybackCallbackAlt implements MainActivity.MainActivityCallback {
    final HomeActivity activity;
    final String query;
    final MediaItem mediaItem;
    final boolean firstFlag;
    final boolean secondFlag;

    MediaPlaybackCallbackAlt(HomeActivity activity, String query, MediaItem mediaItem, boolean firstFlag, boolean secondFlag) {
        this.activity = activity;
        this.query = query;
        this.mediaItem = mediaItem;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }
}
