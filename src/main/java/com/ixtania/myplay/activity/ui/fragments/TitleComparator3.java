/*
 * Orders media sets by title alphabetically, ignoring case. If either set or the left title is
 * null, the exception is logged and the pair compares as equal (0).
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Comparator;

class TitleComparator3 implements Comparator<MediaSetDetails> {
    final OfflineMenuListener listener;

    TitleComparator3(OfflineMenuListener listener) {
        this.listener=listener;
    }

    @Override public int compare(MediaSetDetails lhs, MediaSetDetails rhs) {
        try {
            return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
        }catch (Exception ex){
            AppLogger.logException(ex);
        }
        return 0;
    }
}
