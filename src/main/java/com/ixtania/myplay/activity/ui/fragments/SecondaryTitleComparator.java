package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Comparator;

/**
 * Orders items by subtitle, ignoring case.
 */
class SecondaryTitleComparator implements Comparator<MediaItem> {
	final DownloadsOnDeviceFragment fragment;

	SecondaryTitleComparator(DownloadsOnDeviceFragment downloadsOnDeviceFragment) {
        	fragment = downloadsOnDeviceFragment;
        }

    @Override
    public int compare(MediaItem m1, MediaItem m2) {
        int retVal = 0;
        try {
            retVal = m1.getSubtitle().compareToIgnoreCase(m2.getSubtitle());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return retVal;
    }
}
