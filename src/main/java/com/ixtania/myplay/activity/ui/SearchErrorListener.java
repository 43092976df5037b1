package com.ixtania.myplay.activity.ui;

/** The search that failed offline, kept by the activity until the app is online again. */
class SearchErrorListener implements MainActivity.MediaItemActionListener {
    final SearchResultsFragment fragment;

    SearchErrorListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }
}
