/*
 * Opens the main search fragment with the action bar search source and the given flag. It then
 * removes the song_catcher, selected_search_option and search extras so the same Intent does not
 * reopen search.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.util.AnalyticsParam2;
import com.ixtania.myplay.activity.util.AppLogger;

class MainSearchRunnable implements Runnable {
    final MainActivity activity;
    final boolean search;

    MainSearchRunnable(MainActivity activity, boolean search) {
        this.activity = activity;
        this.search = search;
    }

    @Override
    public void run() {
        try {
            activity.showSearchFragment("fragment_tag_main_search", AnalyticsParam2.ActionBarSearch.toString(), search);
            activity.getIntent().removeExtra("song_catcher");
            activity.getIntent().removeExtra("selected_search_option");
            activity.getIntent().removeExtra("search");
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }
}
