/*
 * Handles picks from the downloads screen's sort popup by matching the picked label against string
 * resources, then updating the fragment's sort flags, label view and item order. sortByLatest and
 * sortByAlbum are never both true, and A to Z clears both. The settings choice opens
 * SettingsActivity instead. Any exception is logged and swallowed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.SettingsActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SortOptionsPopup;

import java.util.ArrayList;

class SortOptionListener2 implements SortOptionsPopup.OptionPickerListener {

    final DownloadsMusicFragment fragment;
    final String[] options;

    SortOptionListener2(DownloadsMusicFragment fragment, String[] options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onOptionSelected(int position) {
        try {
            // Matching is by display text, so options must hold the same localized strings the
            // fragment resolves. A bad position throws and is only logged.
            String option = options[position];
            if (option.equals(fragment.getString(R.string.go_offline_option_sort_latest))) {
                // sort by latest
                fragment.sortByAlbum = false;
                fragment.sortByLatest = true;
                fragment.sortOptionView.setText(R.string.sort_by_latest);
                // Latest order is rebuilt by refilling items from displayItems, then search()
                // runs. Unlike the other sorts, this runs even when the list is empty.
                fragment.items.clear();
                ArrayList toCopy = new ArrayList(fragment.displayItems);
                fragment.items.addAll(toCopy);
                fragment.search();
            } else if (option.equals(fragment.getString(R.string.go_offline_option_sort_a_to_z))) {
                fragment.sortByLatest = false;
                fragment.sortByAlbum = false;
                fragment.sortOptionView.setText(R.string.sort_by_a_z);
                // Sorting is skipped for a null or empty list, but the flags and label still
                // change.
                if (fragment.items != null && fragment.items.size() > 0) {
                    fragment.sortByTitle();
                    fragment.refreshAdapter();
                }
            } else if (option.equals(fragment.getString(R.string.go_offline_option_sort_album))) {
                fragment.sortByLatest = false;
                fragment.sortByAlbum = true;
                fragment.sortOptionView.setText(R.string.sort_by_album);
                if (fragment.items != null && fragment.items.size() > 0) {
                    fragment.sortByAlbumName();
                    fragment.refreshAdapter();
                }
            } else if (option.equals(fragment.getString(R.string.go_offline_option_settings))) {
                // go to settings
                Intent intent = new Intent(fragment.getActivity(), SettingsActivity.class);
                intent.putExtra("load_save_offline", true);
                fragment.startActivity(intent);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }

    @Override
    public void onItemSelected(String name) {

    }
}
