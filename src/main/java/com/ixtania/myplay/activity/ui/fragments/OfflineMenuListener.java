/*
 * Handles DownloadsPlaylistsFragment's sort menu. Option 0 toggles sortByRecent and reorders
 * mediaSets; any other option opens SettingsActivity.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.ui.SettingsActivity;
import com.ixtania.myplay.activity.util.SortOptionsPopup;

import java.util.ArrayList;
import java.util.Collections;

class OfflineMenuListener implements SortOptionsPopup.OptionPickerListener {

    final DownloadsPlaylistsFragment fragment;

    OfflineMenuListener(DownloadsPlaylistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOptionSelected(int which) {
        if (which == 0) {
            // Leaving recent order: mediaSets is sorted with TitleComparator3 and pushed to the
            // adapter, skipped when the list is empty.
            if (fragment.sortByRecent) {
                fragment.sortByRecent = false;

                if (fragment.mediaSets.size() > 0) {
                    Collections.sort(fragment.mediaSets, new TitleComparator3(this));
                }

                if (fragment.mediaSets.size() > 0) {
                    fragment.playlistsAdapter.replaceItems(fragment.mediaSets);
                }
            } else {
                // Returning to recent order: mediaSets is rebuilt from a copy of displaySets, and
                // search() then runs on it.
                fragment.sortByRecent = true;

                fragment.mediaSets.clear();
                fragment.mediaSets.addAll(new ArrayList<MediaSetDetails>(fragment.displaySets));

                fragment.search();
            }

            // Runs after either branch so the views reflect the new order.
            fragment.initViews();
        } else {
            Intent settings = new Intent(fragment.getActivity(), SettingsActivity.class);
            // Asks SettingsActivity to open on its offline save settings.
            settings.putExtra("load_save_offline", true);
            fragment.startActivity(settings);
        }
    }

    @Override
    public void onItemSelected(String itemName) {
    }
}
