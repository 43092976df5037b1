/*
 * Runnable for the full player that, only in top-artists radio mode, alternates the shown track
 * between the current and next track on each run and posts hideTask again. In any other mode, or
 * with no player service, it cancels any pending hideTask.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Runnable that refreshes the radio playback track display.
 */
class RadioRefreshTask implements Runnable {

    final FullMusicPlayerFragment fragment;

    RadioRefreshTask(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.playerService != null && fragment.playerService.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
                // Example: with deferLiveStation false, the current track is shown with flag true
                // and the field becomes true. The next run shows the next track with flag false
                // and resets it.
                if (fragment.deferLiveStation) {
                    fragment.deferLiveStation = false;
                    fragment.updateTrackInfo(fragment.playerService.getNextTrack(), false);
                } else {
                    fragment.deferLiveStation = true;
                    fragment.updateTrackInfo(fragment.playerService.getCurrentTrack(), true);
                }
                // hideTask is reposted every 10 000 ms while the radio mode lasts.
                fragment.handler2.postDelayed(fragment.hideTask, 10000L);
            } else {
                fragment.handler2.removeCallbacks(fragment.hideTask);
            }
        } catch (Exception e) {
            // Exceptions are logged, so a failed run stops reposting without crashing the caller.
            AppLogger.logException(e);
        }
    }
}
