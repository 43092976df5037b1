/*
 * Sets up the player info screen in one pass: it creates the ad handler, asks it for a banner when
 * the activity is alive and the network is available, then fills and shows the track details. The
 * handler keeps a reference back to this runnable so it can reach the fragment's views later.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.util.DisplayMetrics;
import android.view.View;

import com.ixtania.myplay.activity.util.AppLogger;

class ActivityInitRunnable implements java.lang.Runnable {
    final PlayerInfoFragment owner;

    ActivityInitRunnable(PlayerInfoFragment loader) {
        this.owner = loader;
    }

    @Override
    public void run() {
        try {
            // The handler is created before anything else because the message sent below goes to
            // it.
            this.owner.handler = new PlayerInfoAdHandler(this);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (this.owner.getActivity() != null) {
                this.owner.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            }
            if (AppLogger.isActivityAlive(this.owner.getActivity()) && AppLogger.isNetworkAvailable(this.owner.getContext())) {
                this.owner.handler.sendEmptyMessage(0);
            }
            // Views are bound and the spinner hidden only when trackDetails is set; otherwise the
            // progress bar stays on screen.
            if (this.owner.trackDetails != null) {
                this.owner.bindViews(this.owner.rootView);
                this.owner.populateDetails(this.owner.rootView);
                this.owner.mainInfoLayout.setVisibility(View.VISIBLE);
                this.owner.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
