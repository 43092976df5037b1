/*
 * Handles the downloads albums sort popup: position 0 toggles the fragment between recent and
 * title order on mediaSets, and any other position opens SettingsActivity with load_save_offline
 * set.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;

import com.ixtania.myplay.activity.ui.SettingsActivity;
import com.ixtania.myplay.activity.util.SortOptionsPopup;

import java.util.ArrayList;
import java.util.Collections;

class SortOptionListener3 implements SortOptionsPopup.OptionPickerListener {
    final DownloadsAlbumsFragment2 fragment;

    SortOptionListener3(DownloadsAlbumsFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Label-based picks are ignored; only positions act.
     */
    @Override
    public void onItemSelected(String argument) {
    }

    @Override
    public void onOptionSelected(int position) {
        if (position == 0) {
            if (fragment.sortByRecent) {
                // Leaving recent order sorts with TitleComparator4. An empty list leaves the
                // adapter's items unchanged.
                fragment.sortByRecent = false;
                if (fragment.mediaSets.size() > 0) {
                    Collections.sort(fragment.mediaSets, new TitleComparator4(fragment));
                }
                if (fragment.mediaSets.size() > 0) {
                    fragment.downloadsAdapter.updateItems(fragment.mediaSets);
                }
            } else {
                // Going back to recent order rebuilds mediaSets from a copy of displaySets and
                // reruns search instead of re-sorting in place.
                fragment.sortByRecent = true;
                fragment.mediaSets.clear();
                fragment.mediaSets.addAll(new ArrayList(fragment.displaySets));
                fragment.search();
            }
            // initViews runs after either toggle.
            fragment.initViews();
        } else {
            Intent intent = new Intent(fragment.getActivity(), SettingsActivity.class);
            intent.putExtra("load_save_offline", true);
            fragment.startActivity(intent);
        }
    }
}
