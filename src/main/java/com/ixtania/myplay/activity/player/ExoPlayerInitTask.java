/*
 * Attaches the service's player callbacks, puts the music player into its stopped state, then
 * marks the service IDLE. Any exception is logged and swallowed, so playerState stays unchanged if
 * an earlier step throws.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;

class ExoPlayerInitTask implements Runnable {
    final PlayerService service;


    ExoPlayerInitTask(PlayerService service) {
        this.service = service;
    }


    @Override
    public void run() {
        try {
            AppLogger.log("MediaPlayer", "Selected MediaPlayer:ExoMusicPlayer");
            service.attachPlayerCallbacks();

            service.musicPlayer.onStopped();

            service.playerState = PlayerService.PlayerState.IDLE;
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }
}
