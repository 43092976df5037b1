/*
 * Orders album sets by title, ignoring case. If a comparison throws, for example on a null title,
 * it logs the error and returns 0, treating the pair as equal.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Comparator;

class TitleComparator4 implements Comparator<MediaSetDetails> {
    final DownloadsAlbumsFragment2 fragment;

    TitleComparator4(DownloadsAlbumsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(MediaSetDetails lhs, MediaSetDetails rhs) {
        try {
            return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
        } catch (Exception e) {
            AppLogger.logException(e);
            return 0;
        }
    }
}
