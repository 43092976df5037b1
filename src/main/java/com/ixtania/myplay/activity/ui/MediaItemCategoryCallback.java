/*
 * A callback that binds a HomeActivity to one media item and that item's category type. All three
 * are held in final fields set once at construction, and the class declares no methods of its own.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaCategoryType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

class MediaItemCategoryCallback implements MainActivity.MainActivityCallback {
    final HomeActivity home;
    final MediaItem item;
    final MediaCategoryType category;

    MediaItemCategoryCallback(HomeActivity homeActivity, MediaItem mediaItem, MediaCategoryType mediaCategoryType) {
        this.home = homeActivity;
        this.item = mediaItem;
        this.category = mediaCategoryType;
    }
}
