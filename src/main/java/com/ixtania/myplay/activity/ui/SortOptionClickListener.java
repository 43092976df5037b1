package com.ixtania.myplay.activity.ui;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SortOptionsPopup;

/**
 * The sort menu of the offline create-playlist screen, read against the option array the menu
 * was built from: Latest keeps the saved order, A-Z sorts by title and Album by album name
 * (isSortLatest). The list is then reloaded in that order.
 */
class SortOptionClickListener implements SortOptionsPopup.OptionPickerListener {
    final OfflineCreatePlaylistScreen screen;
    final String[] options;

    SortOptionClickListener(OfflineCreatePlaylistScreen screen, String[] options) {
        this.screen = screen;
        this.options = options;
    }

    @Override
    public void onOptionSelected(int position) {
        try {
            String option = options[position];
            if (option.equals(screen.getString(R.string.go_offline_option_sort_latest))) {
                screen.isDefaultSort = true;
                screen.isSortLatest = false;
                screen.sortOptionView.setText(R.string.sort_by_latest);
            } else if (option.equals(screen.getString(R.string.go_offline_option_sort_a_to_z))) {
                screen.isDefaultSort = false;
                screen.isSortLatest = false;
                screen.sortOptionView.setText(R.string.sort_by_a_z);
            } else if (option.equals(screen.getString(R.string.go_offline_option_sort_album))) {
                screen.isDefaultSort = false;
                screen.isSortLatest = true;
                screen.sortOptionView.setText(R.string.sort_by_album);
            } else {
                return;
            }
            screen.refreshOfflineList();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onItemSelected(String option) {
    }
}
