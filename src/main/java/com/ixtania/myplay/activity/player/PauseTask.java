/*
 * Runnable that pauses playback by clearing the player's play-when-ready flag and then publishing
 * a paused state, logging any exception instead of throwing it to the thread that runs it.
 */
package com.ixtania.myplay.activity.player;

import android.support.v4.media.session.PlaybackStateCompat;

import com.ixtania.myplay.activity.util.AppLogger;

class PauseTask implements Runnable {
    final MusicPlayer player;

    PauseTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {

            player.exoPlayer.setPlayWhenReady(false);
            player.updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
