/*
 * Orders media items by title, ignoring case. Any exception, such as a null title, is logged and
 * the pair is treated as equal by returning 0.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Comparator;

class TitleComparator6 implements Comparator<MediaItem> {
    final DownloadsOnDeviceFragment fragment;

    TitleComparator6(DownloadsOnDeviceFragment downloadsOnDeviceFragment) {
        fragment = downloadsOnDeviceFragment;
    }

    @Override
    public int compare(MediaItem m1, MediaItem m2) {
        int retVal = 0;
        try {
            retVal = m1.getTitle().compareToIgnoreCase(m2.getTitle());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return retVal;
    }
}
