/*
 * Orders media items by subtitle, ignoring case, with null subtitles first.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Comparator;

class SecondaryTitleComparator implements Comparator<MediaItem> {
	final DownloadsOnDeviceFragment fragment;

	SecondaryTitleComparator(DownloadsOnDeviceFragment downloadsOnDeviceFragment) {
        	fragment = downloadsOnDeviceFragment;
        }

    @Override
    public int compare(MediaItem m1, MediaItem m2) {
        int retVal = 0;
        String s1 = m1.getSubtitle();
        String s2 = m2.getSubtitle();
        // Two null subtitles compare equal, and a null sorts before any text; for example, (null,
        // "a") gives -1 and ("a", null) gives 1.
        if (s1 == null || s2 == null) {
            return s1 == null ? (s2 == null ? 0 : -1) : 1;
        }
        // A failing comparison is logged and the pair is treated as equal.
        try {
            retVal = s1.compareToIgnoreCase(s2);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return retVal;
    }
}
