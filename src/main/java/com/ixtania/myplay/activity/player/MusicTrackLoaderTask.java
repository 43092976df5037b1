package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Starts the track at the current queue index, either on cast or locally, with the same cast
 * branching as AdTrackLoaderTask.
 */
class MusicTrackLoaderTask implements Runnable {
    MusicTrackLoaderTask(PlayerService.LocalPlayer player) {
        this.player = player;
    }

    final PlayerService.LocalPlayer player;

    @Override
    public void run() {
        if (this.player.service.isCastConnected() && !this.player.service.isCastActiveOnUi()) {
            AppLogger.log("PlayerService", " Cast::::::::::::::::::::::::::: MusicTrackLoaderTask2:");
            this.player.service.startCasting();
        } else if (this.player.service.isCastConnected()) {
            AppLogger.log("PlayerService", " Cast::::::::::::::::::::::::::: MusicTrackLoaderTask3:");
            this.player.service.playCastSong();
        } else {
            AppLogger.log("PlayerService", " Cast::::::::::::::::::::::::::: MusicTrackLoaderTask4:");
            this.player.service.startPlayback(this.player.service.getQueueIndex(), false, this.player, this.player.listener);
        }
        // Cancellation is checked only after the start call returns. A cancel during it does not
        // stop the start; the state is just set to 5 afterwards.
        if (Thread.currentThread().isInterrupted() || this.player.cancelled) {
            this.player.setState(5);
        }
    }
}
