/*
 * Callback run when a local player task closes. It sets the task's state, lets a music player that
 * is not playing refresh, and then closes the service's cache stream.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ResultCallback2;

import java.io.IOException;

class ServiceCloseCallback implements ResultCallback2 {

    final PlayerService service;
    final PlayerService.LocalPlayer task;

    ServiceCloseCallback(PlayerService service, PlayerService.LocalPlayer task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void consume(Object t) {
        task.setState(3);
        // safeUpdate runs only when a music player exists and is not playing. A failure there is
        // logged and does not stop the stream from being closed below.
        if (service.musicPlayer != null && !service.musicPlayer.isPlaying()) {
            try {
                service.musicPlayer.safeUpdate();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
        try {
            service.cacheStream.close();
        } catch (IOException e) {
            AppLogger.logException(e);
        }
    }
}
