/*
 * Implements MainActivity.MainActivityCallback while holding a SearchResultAdapter that is set
 * once when constructed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

class PlayerListener implements MainActivity.MainActivityCallback {
    final SearchResultFragment.SearchResultAdapter adapter;

    PlayerListener(SearchResultFragment.SearchResultAdapter adapter) {
        this.adapter = adapter;
    }
}
