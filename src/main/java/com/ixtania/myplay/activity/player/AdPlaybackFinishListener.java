/*
 * Callback given to the MusicPlayer when an ad file starts playing locally. It ignores its result
 * and moves the loader to state 3.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ResultCallback2;

class AdPlaybackFinishListener implements ResultCallback2 {
    AdPlaybackFinishListener(AdTrackLoaderTask owner) {
        this.owner = owner;
    }

    final AdTrackLoaderTask owner;

    @Override
    public void consume(Object result) {
        this.owner.loader.setState(3);
        MusicPlayer player = this.owner.loader.service.musicPlayer;
        // The guard matches the error path: safeUpdate runs only for an existing player that isn't
        // playing, and a failure is logged.
        if (player != null && !player.isPlaying()) {
            try {
                this.owner.loader.service.musicPlayer.safeUpdate();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }
}
