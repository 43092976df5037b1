package com.ixtania.myplay.activity.ui;

import com.ixtania.music.songs.R;

/**
 * Marks the music tab as selected on the tab bar (posted a moment after the music content or a
 * deep link was opened), as selectDownloadTab does for its tab, without opening it again.
 */
class SelectMusicTabTask implements Runnable {
    final HomeActivity activity;

    SelectMusicTabTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bottomTabBar.selectTab(R.id.home_bottom_tab_music, false);
    }
}
