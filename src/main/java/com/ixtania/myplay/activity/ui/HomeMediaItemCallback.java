package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

/**
 * MainActivity.MediaItemActionListener bound at construction to one HomeActivity and one
 * MediaItem, both kept in final fields.
 */
class HomeMediaItemCallback implements MainActivity.MediaItemActionListener {
    final HomeActivity activity;
    final MediaItem item;

    HomeMediaItemCallback(HomeActivity activity, MediaItem item) {
        this.activity = activity;
        this.item = item;
    }
}
