/*
 * Starts the current queue entry for a LocalPlayer. It chooses a cast session when one is
 * connected and local playback otherwise.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;

class MusicTrackLoaderTask implements Runnable {
    MusicTrackLoaderTask(PlayerService.LocalPlayer task) {
        this.task = task;
    }

    final PlayerService.LocalPlayer task;

    @Override
    public void run() {
        if (this.task.service.isCastConnected() && !this.task.service.isCastActiveOnUi()) {
            AppLogger.log("PlayerService", " Cast::::::::::::::::::::::::::: MusicTrackLoaderTask2:");
            this.task.service.startCasting();
        } else if (this.task.service.isCastConnected()) {
            AppLogger.log("PlayerService", " Cast::::::::::::::::::::::::::: MusicTrackLoaderTask3:");
            this.task.service.playCastSong();
        } else {
            AppLogger.log("PlayerService", " Cast::::::::::::::::::::::::::: MusicTrackLoaderTask4:");
            // Local playback starts at getQueueIndex, passing the task itself and its listener
            // along.
            this.task.service.startPlayback(this.task.service.getQueueIndex(), false, this.task, this.task.listener);
        }
        // This check runs after the start call returns, so a cancel or interrupt that arrived
        // during it still moves the task to state 5.
        if (Thread.currentThread().isInterrupted() || this.task.cancelled) {
            this.task.setState(5);
        }
    }
}
