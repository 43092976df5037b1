/*
 * A comparator that orders media items by album name, ignoring case, for the offline playlist
 * screen; it holds the screen reference but does not read it.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

import java.util.Comparator;

class MediaItemSecondaryComparator implements Comparator<MediaItem> {
    final OfflineCreatePlaylistScreen screen;

    MediaItemSecondaryComparator(OfflineCreatePlaylistScreen screen) {
        this.screen = screen;
    }

    @Override
    public int compare(MediaItem obj1, MediaItem obj2) {
        try {
            // A null album name on either side throws inside the try, so that pair is logged and
            // treated as equal.
            return obj1.getAlbumName().compareToIgnoreCase(obj2.getAlbumName());
        } catch (Exception e) {
            com.ixtania.myplay.activity.util.AppLogger.logException(e);
            return 0;
        }
    }
}
