package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Comparator;

/**
 * Orders downloaded items by album name, ignoring case; a missing name is logged and the pair
 * counts as equal.
 */
class AlbumComparator implements Comparator<MediaItem> {

    @Override
    public int compare(MediaItem lhs, MediaItem rhs) {
        int result = 0;
        try {
            result = lhs.getAlbumName().compareToIgnoreCase(rhs.getAlbumName());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return result;
    }
}
