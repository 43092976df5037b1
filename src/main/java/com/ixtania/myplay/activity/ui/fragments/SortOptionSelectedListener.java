/*
 * Handles a pick in the downloaded-videos sort popup by its position. The label at that index of
 * the options array is matched against the sort and settings strings. The fragment's two sort
 * flags, sort label and item list are then updated before its list is redrawn. sortByLatest and
 * sortByAlbum are always set as a pair so that at most one is true, and both false means A-Z.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.SettingsActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SortOptionsPopup;

import java.util.ArrayList;

/**
 * The sort menu of the downloaded videos, read against the option array the menu was built
 * from: Latest keeps the saved order, A-Z and Album sort the list, Settings opens the offline
 * settings.
 */
class SortOptionSelectedListener implements SortOptionsPopup.OptionPickerListener {
    final DownloadsVideoFragment fragment;
    /**
     * Must be the same array, in the same order, that the popup shows, because a position is read
     * as an index into it.
     */
    final String[] options;

    SortOptionSelectedListener(DownloadsVideoFragment fragment, String[] options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onOptionSelected(int position) {
        try {
            // A position outside the array throws here and ends in the catch below, which only
            // logs it.
            String option = options[position];
            if (option.equals(fragment.getString(R.string.go_offline_option_sort_latest))) {
                fragment.sortByAlbum = false;
                fragment.sortByLatest = true;
                fragment.sortOptionView.setText(R.string.sort_by_latest);
                fragment.items.clear();
                fragment.items.addAll(new ArrayList<>(fragment.displayItems));
                fragment.search();
            } else if (option.equals(fragment.getString(R.string.go_offline_option_sort_a_to_z))) {
                fragment.sortByLatest = false;
                fragment.sortByAlbum = false;
                fragment.sortOptionView.setText(R.string.sort_by_a_z);
                // On a null or empty list the flags and the label still change, but nothing is
                // sorted or redrawn.
                if (fragment.items != null && fragment.items.size() > 0) {
                    fragment.sortByTitle();
                    fragment.refreshAdapter();
                }
            } else if (option.equals(fragment.getString(R.string.go_offline_option_sort_album))) {
                fragment.sortByLatest = false;
                fragment.sortByAlbum = true;
                fragment.sortOptionView.setText(R.string.sort_by_album);
                if (fragment.items != null && fragment.items.size() > 0) {
                    fragment.sortByAlbumOrder();
                    fragment.refreshAdapter();
                }
            } else if (option.equals(fragment.getString(R.string.go_offline_option_settings))) {
                Intent intent = new Intent(fragment.getActivity(), SettingsActivity.class);
                intent.putExtra("load_save_offline", true);
                fragment.startActivity(intent);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Only the index callback acts; a pick delivered by its label does nothing here.
     */
    @Override
    public void onItemSelected(String option) {
    }
}
