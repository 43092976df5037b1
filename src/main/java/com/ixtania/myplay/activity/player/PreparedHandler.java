/*
 * Callback run when a track finishes preparing. It fades in the given local player, or the
 * playback session when no player was given, using the value 3. It then tells the player for
 * audio-only playback. Every failure is logged instead of thrown.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ResultCallback2;

class PreparedHandler implements ResultCallback2 {
    final PlayerService service;
    final PlayerService.LocalPlayer task;

    PreparedHandler(PlayerService service, PlayerService.LocalPlayer task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void consume(Object object) {
        try {

            // Read once, so the log line and the notify check below use the same value.
            boolean is_video = PlayerService.isVideoPlaying();
            AppLogger.log("IsVideo", "Is VideoPlaying: :: "+is_video);

            AppLogger.log("onPrepared"," :::::::::::::::::::::::::::::::: onPrepared: " + -1);


            // A non-null task takes priority. The session is faded in only when no task was
            // given.
            if (task != null) {
                service.fadeIn(task, 3);
            } else if (service.playbackSession != null) {
                service.fadeIn(service.playbackSession, 3);
            }


            // Notify the player only for audio playback.
            if (service.player != null && !is_video) {
                // The inner try logs a failure in onTrackPrepared on its own, after the fade has
                // already been started.
                try {
                    service.player.onTrackPrepared();
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
