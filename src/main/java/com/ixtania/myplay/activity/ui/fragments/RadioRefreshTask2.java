/*
 * While the player is in top artists radio mode, each run refreshes the home radio details and
 * schedules the next run 10 seconds later, alternating between the top artist id and the current
 * track id. When the mode is anything else, it cancels the pending refresh, which ends the cycle.
 * Any exception is logged, and then no further run is scheduled from that pass.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.util.AppLogger;

class RadioRefreshTask2
        implements Runnable {
    final HomeFragment homeFragment;

    RadioRefreshTask2(HomeFragment homefragment) {
        homeFragment = homefragment;
    }

    @Override
    public void run() {
        try {
            if (MusicService.playerService != null && MusicService.playerService.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
                PlayerBarFragment playerbarfragment = ((MainActivity) homeFragment.getActivity()).getPlayerBar();
                // Alternate between the two sources on every refresh
                if (homeFragment.toggleState) {
                    homeFragment.toggleState = false;
                    homeFragment.refreshRadioDetails(PlayerBarFragment.getTopArtistId(), false);
                } else {
                    homeFragment.toggleState = true;
                    homeFragment.refreshRadioDetails(playerbarfragment.playerService.getCurrentTrack().getId(), true);
                }
                // Reposts the fragment's shared refreshRunnable rather than this object, so the
                // cycle continues only through that field.
                homeFragment.handler.postDelayed(homeFragment.refreshRunnable, 10000L);
            } else {
                homeFragment.handler.removeCallbacks(homeFragment.refreshRunnable);
            }

        } catch (Exception exception) {
            AppLogger.logException(exception);
        }
    }
}
