package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Ten seconds after the now-playing track was shown, the info bar turns to the track coming up
 * next.
 */
class TrackInfoTimeoutRunnable implements Runnable {
    final FullMusicPlayerFragment fragment;

    TrackInfoTimeoutRunnable(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.isInfoRequested && fragment.playerService != null) {
                fragment.isInfoRequested = false;
                fragment.updateTrackInfo(fragment.playerService.getNextTrack(), false);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
