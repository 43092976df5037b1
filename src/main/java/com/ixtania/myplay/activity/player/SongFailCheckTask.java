/*
 * Reports unavailable lyrics for the fetch's URL to the service's lyrics callback when the fetch's
 * track id still matches the current track; otherwise it only logs.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;

class SongFailCheckTask implements Runnable {
    SongFailCheckTask(PlayerService.LyricsFetchThread task) {
        this.task = task;
    }

    final PlayerService.LyricsFetchThread task;

    @Override
    public void run() {
        if (this.task.service.currentTrack != null && this.task.mTrackId == this.task.service.currentTrack
                .getId()) {
            AppLogger.info("PlayerService", "Player Service::::: Song Running1");
            try {
                // Clearing follows the call, so a throwing or null callback leaves the field
                // unchanged and the failure is logged.
                this.task.service.mLyricsCallback.onLyricsUnavailable(this.task.mUrl);
                this.task.service.mLyricsCallback = null;
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        } else {
            AppLogger.info("PlayerService", "Player Service::::: Song Fail Changed1");
        }
    }
}
