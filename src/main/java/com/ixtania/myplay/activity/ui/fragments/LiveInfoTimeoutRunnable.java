package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Ten seconds after the live station's current programme was shown, the info bar turns to the
 * programme coming up next.
 */
class LiveInfoTimeoutRunnable implements Runnable {
    final FullMusicPlayerFragment fragment;

    LiveInfoTimeoutRunnable(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.isLiveInfoRequested && fragment.nextLiveStation != null) {
                fragment.isLiveInfoRequested = false;
                fragment.updateLiveStationInfo(fragment.nextLiveStation, false);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
