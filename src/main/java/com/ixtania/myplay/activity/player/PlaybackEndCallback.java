/*
 * Callback that, when it receives a result, sets the LocalPlayer task to PLAYING, calls
 * MusicPlayer.safeUpdate when a player exists and is not playing, and then closes the service's
 * cache stream. A failure in either step is logged and does not prevent the other.
 */
package com.ixtania.myplay.activity.player;

import android.support.v4.media.session.PlaybackStateCompat;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ResultCallback2;

import java.io.IOException;

class PlaybackEndCallback implements ResultCallback2 {

    final PlayerService service;
    final PlayerService.LocalPlayer task;

    PlaybackEndCallback(PlayerService service, PlayerService.LocalPlayer task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void consume(Object result) {
        task.setState(PlaybackStateCompat.STATE_PLAYING);
        if (service.musicPlayer != null&& !service.musicPlayer.isPlaying())

            try {
                service.musicPlayer.safeUpdate();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        try {
            service.cacheStream.close();
        } catch (IOException e) {
            AppLogger.logException(e);
        }
    }
}
