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
    public int compare(MediaItem mediaItem, MediaItem t1) {
        // Titles compare case-insensitively. Any exception, such as a null title on either side,
        // is logged and the pair counts as equal (0).
        int result = 0;
        try {
            result = mediaItem.getTitle().compareToIgnoreCase(t1.getTitle());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return result;
    }
}
