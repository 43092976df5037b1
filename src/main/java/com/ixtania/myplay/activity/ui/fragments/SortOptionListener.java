/*
 * Sort popup callback for the downloaded playlists screen. Position 0 toggles between title order
 * and a freshly loaded list. Any other position opens settings with the offline-save extra, and
 * onItemSelected ignores its input.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.ui.SettingsActivity;
import com.ixtania.myplay.activity.util.SortOptionsPopup;

/**
 * Sort option picker callback for playlist sort options.
 */
class SortOptionListener implements SortOptionsPopup.OptionPickerListener {

    final DownloadPlaylistsFragment fragment;

    SortOptionListener(DownloadPlaylistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(String option) { }

    @Override
    public void onOptionSelected(int position) {
        if (position == 0) {
            // When sortByRecent is true, the list switches to title order and is sorted in place.
            // Otherwise the flag is set and the list is reloaded from the cache manager.
            if (fragment.sortByRecent) {
                fragment.sortByRecent = false;
                if (fragment.playlistVideos.size() > 0) {
                    java.util.Collections.sort(fragment.playlistVideos, new PlaylistVideoTitleComparator(this));
                }
            } else {
                fragment.sortByRecent = true;
                // The id list is emptied so the loader starts from an empty list.
                fragment.playlistIds.clear();
                fragment.playlistVideos = AudioCacheManager.loadPlaylistVideos(fragment.getContext(), fragment.playlistIds);
            }
            // The adapter is notified only for a non-empty list, while initViews runs in every
            // case.
            if (fragment.playlistVideos.size() > 0) {
                fragment.playlistsAdapter.notifyDataSetChanged();
            }
            fragment.initViews();
        } else {
            Intent intent = new Intent(fragment.getActivity(), SettingsActivity.class);
            intent.putExtra("load_save_offline", true);
            fragment.startActivity(intent);
        }
    }
}
