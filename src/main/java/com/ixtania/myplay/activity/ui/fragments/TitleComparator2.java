/*
 * Orders album details by title, ignoring case; any exception while comparing, such as from a null
 * title, is logged and the pair is treated as equal.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Comparator;

class TitleComparator2 implements Comparator<MediaSetDetails> {

    final DownloadsAlbumsFragment owner;

    TitleComparator2(DownloadsAlbumsFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(MediaSetDetails lhs, MediaSetDetails rhs) {
        try {
            return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
        } catch (Exception exception) {
            AppLogger.logException(exception);
            return 0;
        }
    }
}
