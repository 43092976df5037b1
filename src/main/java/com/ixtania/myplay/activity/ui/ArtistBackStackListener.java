/*
 * Back-stack listener for ArtistDetailActivity: each change to the fragment back stack is logged
 * and setupToolbarTitle is called again, so the title is recomputed after every push or pop.
 */
package com.ixtania.myplay.activity.ui;

import androidx.fragment.app.FragmentManager;

import com.ixtania.myplay.activity.util.AppLogger;

class ArtistBackStackListener implements FragmentManager.OnBackStackChangedListener {
    final ArtistDetailActivity activity;

    ArtistBackStackListener(ArtistDetailActivity artistDetailActivity) {
        this.activity = artistDetailActivity;
    }

    @Override
    public void onBackStackChanged() {
        AppLogger.log(" ::::::::::::::::::: addOnBackStackChangedListener");
        this.activity.setupToolbarTitle();
    }
}
