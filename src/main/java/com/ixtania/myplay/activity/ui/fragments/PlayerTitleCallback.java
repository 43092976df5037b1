/*
 * Turns a selected player info entry into a search on the full player fragment, after stopping all
 * screen tracking and refreshing that fragment; exceptions are logged.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ScreenTracker;

class PlayerTitleCallback implements PlayerInfoFragment.InfoListener {
    final FullMusicPlayerFragment playerFragment;

    PlayerTitleCallback(FullMusicPlayerFragment fullMusicPlayerFragment) {
        this.playerFragment = fullMusicPlayerFragment;
    }

    @Override
    public void onInfoSelected(String key, String value) {
        try {
            ScreenTracker.stopAll();
            playerFragment.refreshOnResume();
            // For "Hello(42)", start is 5 and end is 8, giving title "Hello" and id "42"; an
            // all-digit id searches only "Hello", a non-numeric id searches everything before ")",
            // and a ")" before "(" searches nothing.
            if (key.contains("(")) {
                int start = key.indexOf("(");
                int end = key.indexOf(")");
                if (end > start) {
                    String title = key.substring(0, start);
                    String id = key.substring(start + 1, end);
                    playerFragment.contentFragment.setSearchMode(true);
                    if (TextUtils.isDigitsOnly(id)) {
                        playerFragment.startSearch(title);
                    } else {
                        playerFragment.startSearch(key.substring(0, key.indexOf(")")));
                    }
                }
                return;
            }
            playerFragment.contentFragment.setSearchMode(true);
            playerFragment.startSearch(key);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }
}
