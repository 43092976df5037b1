/*
 * Periodic progress tick that acts only while the service is PLAYING and audio is actually
 * playing, locally or on cast. It clears buffering, reports the percentage and elapsed text to
 * every ErrorListener, forwards the percentage to ad handling and signals the play threshold.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

class ProgressUpdateTask implements Runnable {
    ProgressUpdateTask(ProgressUpdater listenerHolder, PlayerService service) {
        this.listenerHolder = listenerHolder;
        this.service = service;
    }

    final ProgressUpdater listenerHolder;

    final PlayerService service;

    @Override
    public void run() {
        PlayerService.PlayerState state = this.service.getState();
        try {
            if (this.service.musicPlayer != null && state == PlayerService.PlayerState.PLAYING && (this.service.musicPlayer.isPlaying() || this.service.isCastPlaying())) {
                this.service.isBuffering = false;
                // Example: position 30000 of duration 120000 gives (int)(0.25 * 100) = 25.
                int progress = (int) ((float) this.service.getCurrentPosition() / this.service.getDuration() * 100.0F);
                String elapsedTime = AppUtils.formatTime(this.service.getCurrentPosition() / 1000) + " / ";

                for (PlayerService.ErrorListener listener : this.service.errorListeners) {
                    listener.onError(progress, elapsedTime);
                }

                if (MusicService.playerService.isAdActive()) {
                    MusicService.playerService.handleAdEvent(progress);
                }
                // Integer arithmetic turns the percentage back into a position: 120000 / 100 * 25
                // = 30000, which is compared with PLAY_THRESHOLD_MS. onPlayThresholdReached is
                // called on every tick past the threshold.
                if (this.service.getDuration() / 100 * progress >= PlayerService.PLAY_THRESHOLD_MS) {
                    this.service.onPlayThresholdReached();
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
