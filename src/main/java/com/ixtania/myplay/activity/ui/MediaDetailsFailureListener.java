package com.ixtania.myplay.activity.ui;

/** The favourite whose details failed to load, kept by the activity until the app is online again. */
class MediaDetailsFailureListener implements MainActivity.MediaItemActionListener {
    final FavoritesFragment fragment;

    MediaDetailsFailureListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }
}
