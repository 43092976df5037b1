/*
 * When run, clears the host player fragment's transit flag and its recently-played-shown flag.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppLogger;

class TransitResetRunnable implements Runnable {
    final FullMusicPlayerFragment fragment;

    TransitResetRunnable(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppLogger.info("setTransitForMuysicDelay", "setTransitForMuysicDelay");
        fragment.setTransitForMuysic(false);
        fragment.isRecentlyPlayedShown = false;
    }
}
