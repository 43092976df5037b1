package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Comparator;

class MediaItemTitleComparator implements Comparator<MediaItem> {
    final DownloadsMusicFragment owner;

    MediaItemTitleComparator(DownloadsMusicFragment owner) {
        this.owner = owner;
    }

    /** For lists of other screens; the order does not depend on the owner. */
    MediaItemTitleComparator() {
        this.owner = null;
    }

    @Override
    public int compare(MediaItem item1, MediaItem item2) {
        // Titles compare case-insensitively and null titles sort first. Any exception
        // is logged and the pair counts as equal (0).
        int result = 0;
        try {
            String title = item1.getTitle();
            String otherTitle = item2.getTitle();
            if (title == null || otherTitle == null) {
                result = title == null ? (otherTitle == null ? 0 : -1) : 1;
            } else {
                result = title.compareToIgnoreCase(otherTitle);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return result;
    }
}
