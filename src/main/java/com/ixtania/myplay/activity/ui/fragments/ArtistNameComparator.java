/*
 * Orders MediaSetDetails case-insensitively by title for DownloadsPlaylistsFragment, so "abba"
 * sorts before "Beatles". Any exception, such as a null title, is logged and the two sets are
 * treated as equal.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Comparator;

class ArtistNameComparator implements Comparator<MediaSetDetails> {

    final DownloadsPlaylistsFragment fragment;

    ArtistNameComparator(DownloadsPlaylistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(MediaSetDetails s1, MediaSetDetails s2) {
        try {
            return s1.getTitle().compareToIgnoreCase(s2.getTitle());
        } catch (Exception e) {
            AppLogger.logException(e);
            return 0;
        }
    }
}
