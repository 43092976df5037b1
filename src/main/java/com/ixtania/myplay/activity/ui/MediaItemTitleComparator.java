package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

import java.util.Comparator;

/**
 * Orders items by title, ignoring case. Null titles sort first. Any other exception makes the
 * pair compare equal instead of aborting the sort.
 */
class MediaItemTitleComparator implements Comparator<MediaItem> {
    final OfflineCreatePlaylistScreen screen;

    MediaItemTitleComparator(OfflineCreatePlaylistScreen screen) {
        this.screen = screen;
    }

    @Override
    public int compare(MediaItem obj1, MediaItem obj2) {
        try {
            String title1 = obj1.getTitle();
            String title2 = obj2.getTitle();
            if (title1 == null || title2 == null) {
                return title1 == null ? (title2 == null ? 0 : -1) : 1;
            }
            return title1.compareToIgnoreCase(title2);
        } catch (Exception e) {
            com.ixtania.myplay.activity.util.AppLogger.logException(e);
            return 0;
        }
    }
}
