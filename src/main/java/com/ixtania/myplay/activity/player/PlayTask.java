/*
 * Runnable that resumes playback by setting play-when-ready and publishing a playing state;
 * exceptions are logged and swallowed, so the thread that runs it is not stopped.
 */
package com.ixtania.myplay.activity.player;

import android.support.v4.media.session.PlaybackStateCompat;

import com.ixtania.myplay.activity.util.AppLogger;

class PlayTask implements Runnable {

    final MusicPlayer player;

    PlayTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {

            player.exoPlayer.setPlayWhenReady(true);
            player.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
