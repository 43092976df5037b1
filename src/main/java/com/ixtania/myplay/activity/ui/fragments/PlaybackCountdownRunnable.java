/*
 * Drives a repeating check on the player bar that can end by showing a trivia dialog for the
 * playing track. While the track plays and progressRetries is below maxProgressRetries, each run
 * counts one retry and posts the fragment's detailsRefreshRunnable one second later. When the
 * count reaches 15, it reposts every two seconds while the full player is buffering, then shows
 * trivia if playback and preferences allow. Any other count stops the refresh. Nothing runs when
 * trackDetails is null or not playing, and exceptions are only logged.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.drawable.ColorDrawable;

import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.ui.OnApplicationStartsActivity;
import com.ixtania.myplay.activity.ui.dialogs.TriviaDialog;
import com.ixtania.myplay.activity.util.AppLogger;

class PlaybackCountdownRunnable implements Runnable {
    final PlayerBarFragment fragment;

    PlaybackCountdownRunnable(PlayerBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.trackDetails != null) {
            try {
                boolean isPlaying = this.fragment.trackDetails.isPlaying();
                if (isPlaying) {
                    if (this.fragment.progressRetries < this.fragment.maxProgressRetries) {
                        AppLogger.log("currentTotalSecond", "currentTotalSecond:" + this.fragment.progressRetries);
                        this.fragment.progressRetries = this.fragment.progressRetries + 1;
                        this.fragment.handler.postDelayed(this.fragment.detailsRefreshRunnable, 1000);
                        return;
                    } else if (this.fragment.progressRetries == 15) {
                        if (FullMusicPlayerFragment.isBuffering) {
                            this.fragment.handler.postDelayed(this.fragment.detailsRefreshRunnable, 2000);
                            return;
                        } else if (isPlaying && this.fragment.playerService != null && this.fragment.playerService.isPlaying() && this.fragment.playerService != null && this.fragment.playerService.getPlayMode() == PlaybackMode.MUSIC && !this.fragment.hasDrawerFragment() && !this.fragment.isPaused && !this.fragment.appPreferences.isTriviaMuted()) {
                            // A trivia dialog that is still showing is dismissed before a new one
                            // is created, so only one is on screen.
                            if (!(this.fragment.partyDialog == null || !this.fragment.partyDialog.isShowing() || this.fragment.partyDialog == null)) {
                                this.fragment.partyDialog.dismiss();
                            }
                            if (isPlaying && this.fragment.appPreferences.isTriviaEnabled() && OnApplicationStartsActivity.appStarted && this.fragment.activity != null && !this.fragment.activity.isFinishing()) {
                                this.fragment.partyDialog = new TriviaDialog(this.fragment.activity, this.fragment.trackTrivia, this.fragment.playerService.getCurrentTrack());
                                this.fragment.partyDialog.setCancelable(true);
                                // A ColorDrawable of colour 0 makes the dialog window's background
                                // transparent.
                                this.fragment.partyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                this.fragment.partyDialog.show();
                                return;
                            }
                            return;
                        } else {
                            return;
                        }
                    } else {
                        this.fragment.stopDetailsRefresh();
                        return;
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }
}
