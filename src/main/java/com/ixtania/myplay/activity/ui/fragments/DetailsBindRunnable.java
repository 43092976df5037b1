/*
 * Binds and fills the player-info fragment's detail views, then shows the main info layout in
 * place of the progress bar.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class DetailsBindRunnable implements Runnable {
    final PlayerInfoFragment loader;

    DetailsBindRunnable(PlayerInfoFragment l) {
        loader = l;
    }

    @Override
    public void run() {
        try {
            // With no trackDetails nothing changes, so the progress bar stays visible.
            if (loader.trackDetails != null) {
                loader.bindViews(loader.rootView);
                loader.populateDetails(loader.rootView);
                loader.mainInfoLayout.setVisibility(View.VISIBLE);
                loader.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
