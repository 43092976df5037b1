/*
 * Comparator that orders MediaSetDetails by title, alphabetically and ignoring case, so sorted
 * lists don't split upper- and lower-case titles.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Comparator;

/**
 * The Class TitleComparator.
 */
class TitleComparator implements Comparator<MediaSetDetails> {

    final SortMenuClickListener owner;

    /**
     * Instantiates a new title comparator.
     */
    TitleComparator(SortMenuClickListener owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(MediaSetDetails lhs, MediaSetDetails rhs) {
        try {
            // A null item or title throws here; the exception is logged and the pair counts as
            // equal (0), so sorting goes on instead of failing.
            return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return 0;
    }
}
