/*
 * Orders playlist videos alphabetically by title, ignoring case, for use in sorting.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistVideo;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Comparator;

class PlaylistVideoTitleComparator implements Comparator<PlaylistVideo> {
    final SortOptionListener host;

    PlaylistVideoTitleComparator(SortOptionListener host) {
        this.host = host;
    }

    @Override
    public int compare(PlaylistVideo item1, PlaylistVideo item2) {
        int result = 0;
        try {
            // Null titles sort first; any other failure is logged, and the pair is treated as equal.
            String title1 = item1.getTitle();
            String title2 = item2.getTitle();
            if (title1 == null || title2 == null) {
                // For example, null against "Beat" gives -1, "Beat" against null gives 1, and two
                // nulls give 0.
                result = title1 == null ? (title2 == null ? 0 : -1) : 1;
            } else {
                // "apple" against "Banana" gives a negative result, and "ABC" against "abc" gives
                // 0.
                result = title1.compareToIgnoreCase(title2);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return result;
    }
}
