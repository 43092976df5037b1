/*
 * Orders MediaItems by title, alphabetically and ignoring case; the held OptionsFragment plays no
 * part in the comparison.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Comparator;

class MediaItemNameComparator implements Comparator<MediaItem> {
    final OptionsFragment fragment;


    MediaItemNameComparator(OptionsFragment fragment) {
        this.fragment = fragment;
    }

    public int compare(MediaItem item1, MediaItem item2) {
        int result = 0;
        // Any exception, such as a null title, is logged and the pair then compares as equal (0).
        try {
            result = item1.getTitle().compareToIgnoreCase(item2.getTitle());
        } catch (Exception e) {
            AppLogger.logException(e);
        }


        return result;
    }
}
