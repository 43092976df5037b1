package com.ixtania.myplay.activity.ui;

import com.ixtania.music.songs.R;

/**
 * Marks the video tab as selected on the tab bar (posted a moment after the video tab or a video
 * deep link was opened), as SelectMusicTabTask does for the music tab, without opening it again.
 */
class SelectDownloadTabTask implements Runnable {
    final HomeActivity activity;

    SelectDownloadTabTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bottomTabBar.selectTab(R.id.home_bottom_tab_video, false);
    }
}
