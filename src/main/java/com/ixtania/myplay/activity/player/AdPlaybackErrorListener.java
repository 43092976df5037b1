/*
 * Callback given to the MusicPlayer when a track is started from a path without autoPlay. Whatever
 * result it receives, it moves the loader to state 3.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ResultCallback2;

class AdPlaybackErrorListener implements ResultCallback2 {
    AdPlaybackErrorListener(AdTrackLoaderTask owner) {
        this.owner = owner;
    }

    final AdTrackLoaderTask owner;

    @Override
    public void consume(Object result) {
        this.owner.loader.setState(3);
        MusicPlayer player = this.owner.loader.service.musicPlayer;
        // safeUpdate runs only when a player exists and isn't already playing; a failure is
        // logged.
        if (player != null && !player.isPlaying()) {
            try {
                this.owner.loader.service.musicPlayer.safeUpdate();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }
}
