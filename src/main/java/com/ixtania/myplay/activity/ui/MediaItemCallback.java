/*
 * A callback that captures a HomeActivity, one media item and a boolean flag in final fields at
 * construction; it declares no methods of its own.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

class MediaItemCallback implements MainActivity.MainActivityCallback {
    final HomeActivity home;
    final MediaItem item;
    final boolean flag;

    MediaItemCallback(HomeActivity homeActivity, MediaItem mediaItem, boolean flag) {
        this.home = homeActivity;
        this.item = mediaItem;
        this.flag = flag;
    }
}
