package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.SettingsActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SortOptionsPopup;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The sort menu of the downloaded albums: A-Z sorts the albums by title, Recent restores the
 * order they were saved in, Settings opens the offline settings. The chosen label is compared
 * with the same strings the menu was built from.
 */
class SortMenuClickListener implements SortOptionsPopup.OptionPickerListener {
    final DownloadsAlbumsFragment fragment;

    SortMenuClickListener(DownloadsAlbumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOptionSelected(int position) {
    }

    @Override
    public void onItemSelected(String option) {
        try {
            if (option.equals(fragment.getString(R.string.go_offline_option_sort_a_to_z))) {
                fragment.sortByRecent = false;
                fragment.sortOptionView.setText(R.string.sort_by_a_z);
                if (fragment.mediaSets != null && fragment.mediaSets.size() > 0) {
                    Collections.sort(fragment.mediaSets, new TitleComparator(this));
                }
                fragment.refreshAdapter();
            } else if (option.equals(fragment.getString(R.string.go_offline_option_sort_recent))) {
                fragment.sortByRecent = true;
                fragment.sortOptionView.setText(R.string.sort_by_recent);
                fragment.mediaSets.clear();
                fragment.mediaSets.addAll(new ArrayList<>(fragment.displaySets));
                fragment.refreshAdapter();
            } else if (option.equals(fragment.getString(R.string.go_offline_option_settings))) {
                Intent intent = new Intent(fragment.getActivity(), SettingsActivity.class);
                intent.putExtra("load_save_offline", true);
                fragment.startActivity(intent);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
