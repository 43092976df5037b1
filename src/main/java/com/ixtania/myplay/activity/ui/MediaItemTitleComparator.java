package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

import java.util.Comparator;

/**
 * Orders items by title, ignoring case. Any exception, such as a null title, makes the pair
 * compare equal instead of aborting the sort.
 */
class MediaItemTitleComparator implements Comparator<MediaItem> {
    final OfflineCreatePlaylistScreen screen;

    MediaItemTitleComparator(OfflineCreatePlaylistScreen screen) {
        this.screen = screen;
    }

    @Override
    public int compare(MediaItem obj1, MediaItem obj2) {
        try {
            return obj1.getTitle().compareToIgnoreCase(obj2.getTitle());
        } catch (Exception e) {
            com.ixtania.myplay.activity.util.AppLogger.logException(e);
            return 0;
        }
    }
}
