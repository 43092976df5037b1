/*
 * Orders media sets alphabetically by title, ignoring case.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SortOptionsPopup;

import java.util.Comparator;

class MediaSetNameComparator implements Comparator<MediaSetDetails> {
    final SortOptionsPopup.OptionPickerListener listener;

    MediaSetNameComparator(SortOptionsPopup.OptionPickerListener parent) {
        listener = parent;
    }

    @Override
    public int compare(MediaSetDetails lhs, MediaSetDetails rhs) {
        // If either title is null, the exception is logged and 0 is returned. The two sets then
        // count as equal and keep their order under a stable sort.
        int result = 0;
        try {
            result = lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        return result;
    }
}
