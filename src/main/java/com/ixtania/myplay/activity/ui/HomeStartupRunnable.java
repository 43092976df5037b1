/*
 * Acts on one-time requests passed to the home screen through its launch Intent, then runs
 * start-up chores and checks connectivity. A menu deep link, a search request, a player queue
 * action and a player bar action are each read from extras and acted on; most are then removed so
 * a later run on the same Intent does not repeat them. Afterwards it shows in-app prompts, sends
 * stored pings and checks the session. An exception in that block is printed, and the offline
 * check still runs.
 */
package com.ixtania.myplay.activity.ui;

import android.app.Activity;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ActivityTracker;
import com.ixtania.myplay.activity.ui.fragments.LeftMenuFragment;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

class HomeStartupRunnable implements Runnable {
    final HomeActivity activity;

    HomeStartupRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AppLogger.log("isOnCreate ::::::::::::::: " + activity.getIntent().getStringExtra("global_menu_id"));
            if (activity.getIntent().getStringExtra("global_menu_link_type") != null) {
                // Reuses the left menu fragment or creates one, because MenuGroup is an inner
                // class and needs an enclosing LeftMenuFragment instance.
                LeftMenuFragment b = activity.leftMenuFragment == null ? activity.createLeftMenuFragment() : activity.leftMenuFragment;
                // Builds a menu entry from the intent extras so the link goes through the normal
                // menu selection path.
                LeftMenuFragment.MenuGroup data = b.new MenuGroup("", null, "", activity.getIntent().getStringExtra("global_menu_id"), activity.getIntent().getStringExtra("global_menu_link_type"), activity.getIntent().getStringExtra("global_menu_html_url"), activity.getIntent().getStringExtra("global_menu_popup_msg"), null);
                activity.onMenuItemSelected(data, null);

                // Cleared after handling so running this again on the same Intent does not open
                // the link a second time.
                activity.getIntent().removeExtra("global_menu_id");
                activity.getIntent().removeExtra("global_menu_html_url");
                activity.getIntent().removeExtra("global_menu_popup_msg");
                activity.getIntent().removeExtra("global_menu_link_type");
            }

            // Unlike the player extras below, this flag is not removed here.
            if (activity.getIntent().getBooleanExtra("selected_search_option", false)) {
                activity.openSearchScreen(true, true);
            }
            if (activity.getIntent().getBooleanExtra("from_player_queqe", false)) {
                activity.getIntent().removeExtra("from_player_queqe");
                // Action 0, which is also the default when the extra is absent, plays the queue
                // item at play_from_position (default 0). Any other value is handled as player
                // action 0.
                if (activity.getIntent().getIntExtra("player_queue_action", 0) == 0) {
                    activity.playerBar.playQueueItem(activity.getIntent().getIntExtra("play_from_position", 0));
                } else {
                    activity.playerBar.handlePlayerAction(0);
                }
            }
            if (activity.getIntent().getBooleanExtra("from_player_bar", false)) {
                activity.getIntent().removeExtra("from_player_bar");
                activity.playerBar.handlePlayerAction(activity.getIntent().getIntExtra("player_bar_action", 0));
            }
            activity.showInAppPrompts();
            activity.dataManager.sendStoredPings();
            activity.checkSessionAndNavigate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception above. Offline mode is set to true and online mode to false
        // together.
        if (!AppUtils.isOnline()) {
            activity.appSettings.setOfflineMode(true);
            activity.appSettings.setOnlineMode(false);
            // No message is shown when bottomTabBar is null or the download tab is selected.
            if (activity.bottomTabBar != null && activity.bottomTabBar.getSelectedTabId() != R.id.home_bottom_tab_download) {
                Activity db = ActivityTracker.getCurrentActivity();
                if (db != null) {
                    AppLogger.log("checkcheck", "/5");
                    // hasExtra is checked before the code extra is read.
                    if (activity.getIntent().hasExtra("code") && activity.getIntent().getStringExtra("code").equalsIgnoreCase("53")) {
                        AppUtils.showOfflineMessage(db, false);
                    } else {
                        AppUtils.showOfflineMessage(db, false);
                    }
                }
            }
        }
    }
}
