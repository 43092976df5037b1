/*
 * Applies the option a user picks from the on-device downloads sort popup. The picked label is
 * matched against string resources by its text. Each sort option sets the fragment's sort flags
 * and label, then either re-sorts the loaded items in place or marks a reload and cancels the
 * current load. Refresh and settings entries share the same menu.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.SettingsActivity;
import com.ixtania.myplay.activity.util.SortOptionsPopup;

import java.util.List;

class SortOptionListener4 implements SortOptionsPopup.OptionPickerListener {
    final DownloadsOnDeviceFragment fragment;

    SortOptionListener4(DownloadsOnDeviceFragment downloadsOnDeviceFragment, String[] labels) {
        this.fragment = downloadsOnDeviceFragment;
        this.labels = labels;
    }

    /**
     * Popup labels, in the order whose indices arrive in onOptionSelected.
     */
    final String[] labels;

    @Override
    public void onItemSelected(String str) {
    }

    @Override
    public void onOptionSelected(int i) {
        // Options are told apart by their text, so labels must come from the same string
        // resources; a label that matches none of them does nothing.
        if (labels[i].equals(fragment.getString(R.string.go_offline_option_sort_recent))) {
            fragment.sortByAlbum = false;
            fragment.sortByArtist = false;
            fragment.sortByRecent = true;
            fragment.sortOptionText.setText(R.string.sort_by_recent);
            // The recent order is not applied here: needsReload is set and the current load is
            // cancelled, leaving the reload to the fragment.
            fragment.needsReload = true;
            fragment.cancelLoad();
        } else if (labels[i].equals(fragment.getString(R.string.go_offline_option_sort_a_to_z))) {
            // A to Z is the state in which all three sort flags are false.
            fragment.sortByRecent = false;
            fragment.sortByAlbum = false;
            fragment.sortByArtist = false;
            fragment.sortOptionText.setText(R.string.sort_by_a_z);
            List<MediaItem> mediaItems = fragment.mediaItems;
            // With no loaded items, only the flags and the label change and nothing is sorted.
            if (mediaItems != null && mediaItems.size() > 0) {
                fragment.sortByTitle();
                fragment.adapter.notifyDataSetChanged();
            }
        } else if (labels[i].equals(fragment.getString(R.string.go_offline_option_sort_album))) {
            fragment.sortByRecent = false;
            fragment.sortByArtist = false;
            fragment.sortByAlbum = true;
            fragment.sortOptionText.setText(R.string.sort_by_album);
            List<MediaItem> mediaItems = fragment.mediaItems;
            if (mediaItems != null && mediaItems.size() > 0) {
                fragment.sortByAlbumName();
                fragment.adapter.notifyDataSetChanged();
            }
        } else if (labels[i].equals(fragment.getString(R.string.go_offline_option_sort_artist))) {
            fragment.sortByRecent = false;
            fragment.sortByArtist = true;
            fragment.sortByAlbum = false;
            fragment.sortOptionText.setText(R.string.sort_by_artist);
            List<MediaItem> mediaItems = fragment.mediaItems;
            if (mediaItems != null && mediaItems.size() > 0) {
                fragment.sortByArtistName();
                fragment.adapter.notifyDataSetChanged();
            }
        } else if (labels[i].equals(fragment.getString(R.string.go_offline_option_refresh))) {
            // Refresh keeps the current sort flags and only requests a reload.
            fragment.needsReload = true;
            fragment.cancelLoad();
        } else if (labels[i].equals(fragment.getString(R.string.go_offline_option_settings))) {
            Intent intent = new Intent(fragment.getActivity(), SettingsActivity.class);
            // The extra opens SettingsActivity with load_save_offline set to true.
            intent.putExtra("load_save_offline", true);
            fragment.startActivity(intent);
        }
    }
}
