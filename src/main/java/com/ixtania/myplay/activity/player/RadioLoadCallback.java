/*
 * Handles a SourcePrepareTask's load result without reading the data: it reports status 3 to the
 * task's callback. It then calls safeUpdate on the service's music player only when a player
 * exists, is not already playing and casting is inactive.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ResultCallback2;

class RadioLoadCallback implements ResultCallback2 {
    final SourcePrepareTask task;

    RadioLoadCallback(SourcePrepareTask sourcePrepareTask) {
        this.task = sourcePrepareTask;
    }

    @Override
    public void consume(Object data) {
        task.callback.onStatusChanged(3);
        AppLogger.log("RadioTrackLoaderTask :::::::::::::: isPausedFromVideo :: " + task.service.castingActive);
        if(task.service.musicPlayer != null && !task.service.musicPlayer.isPlaying()
                && !task.service.castingActive) {
            //Start the player.
            try {
                AppLogger.log("RadioTrackLoaderTask :::::::::::::: currentPlayer.start");
                // An exception here is logged only, so the status change reported above is not
                // undone.
                task.service.musicPlayer.safeUpdate();
            }
            catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }
}
