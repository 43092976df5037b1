/*
 * Routes a tab change from the home bottom bar to HomeActivity. The music and download tabs each
 * have their own method, and any other id goes to handleTabSelected unchanged.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.widgets.HomeBottomTabBar;

/**
 * Opens the content of the bottom tab the user picked.
 */
class BottomTabChangeListener implements HomeBottomTabBar.OnTabChangeListener {
    final HomeActivity activity;

    BottomTabChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(int tabId) {
        if (tabId == R.id.home_bottom_tab_music) {
            activity.selectMusicTab();
        } else if (tabId == R.id.home_bottom_tab_download) {
            activity.selectDownloadTab();
        } else {
            activity.handleTabSelected(tabId);
        }
    }
}
