/*
 * Runnable that flips the player between playing and paused after letting the player prepare for
 * the toggle, then publishes a state that matches the new flag.
 */
package com.ixtania.myplay.activity.player;

import android.support.v4.media.session.PlaybackStateCompat;

import com.ixtania.myplay.activity.util.AppLogger;

class PlayPauseToggleTask implements Runnable {

    final MusicPlayer player;

    PlayPauseToggleTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.prepareToggle();

        try {

            player.exoPlayer.setPlayWhenReady(!player.exoPlayer.getPlayWhenReady());
            player.wasPlaying = false;
            // The flag is read back after it is set, so the published state follows what the
            // engine now holds.
            player.updatePlaybackState(player.exoPlayer.getPlayWhenReady()
                    ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
