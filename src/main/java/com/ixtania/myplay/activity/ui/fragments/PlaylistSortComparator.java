package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistVideo;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Comparator;

/**
 * A-Z order of the reloaded offline playlists (title, ignoring case), used when the list is not
 * sorted by recent.
 */
class PlaylistSortComparator implements Comparator<PlaylistVideo> {
    final PlaylistLoadRunnable host;

    PlaylistSortComparator(PlaylistLoadRunnable host) {
        this.host = host;
    }

    @Override
    public int compare(PlaylistVideo item1, PlaylistVideo item2) {
        int result = 0;
        try {
            // A failure such as a null title is logged, and the pair is treated as equal.
            result = item1.getTitle().compareToIgnoreCase(item2.getTitle());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return result;
    }
}
