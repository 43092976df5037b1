/*
 * Orders media items by title for the on-device downloads list.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Comparator;

class TitleComparator5 implements Comparator<MediaItem> {
    final DownloadsOnDeviceFragment fragment;

    TitleComparator5(DownloadsOnDeviceFragment downloadsOnDeviceFragment) {
        this.fragment = downloadsOnDeviceFragment;
    }

    @Override
    public int compare(MediaItem item1, MediaItem item2) {
        try {
            // Case is ignored, so "apple" sorts before "Banana".
            return item1.getTitle().compareToIgnoreCase(item2.getTitle());
        } catch (Exception e) {
            // A null item or title is logged and the pair is treated as equal, so the sort does
            // not stop.
            AppLogger.logException(e);
            return 0;
        }
    }
}
