/*
 * Receives a chosen language: a non-empty one becomes discover's language, clears its genre,
 * updates the language label and rebuilds the genre list; null or empty input is ignored.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;

import com.ixtania.myplay.activity.ui.StringResultCallback;

class SearchTextListener implements StringResultCallback {
    final DiscoveryOptionsFragment searchFragment;

    SearchTextListener(DiscoveryOptionsFragment discoveryOptionsFragment) {
        this.searchFragment = discoveryOptionsFragment;
    }

    @Override
    public void onResult(String query) {
        if (!TextUtils.isEmpty(query)) {
            this.searchFragment.discover.setLanguage(query);
            this.searchFragment.discover.setGenre("");
            this.searchFragment.languageText.setText(query);
            this.searchFragment.populateGenres();
        }
    }
}
