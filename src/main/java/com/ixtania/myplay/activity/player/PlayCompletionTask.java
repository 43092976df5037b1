package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Delivers fetched lyrics only if the track that asked for them is still playing. The callback is
 * cleared after a successful call, so it fires once.
 */
class PlayCompletionTask implements Runnable {
    PlayCompletionTask(PlayerService.LyricsFetchThread task, PlayerService.LyricsResult listener) {
        this.task = task;
        this.listener = listener;
    }

    final PlayerService.LyricsFetchThread task;
    final PlayerService.LyricsResult listener;

    @Override
    public void run() {
        // If the current track changed while lyrics were being fetched, the result is dropped.
        if (this.task.service.currentTrack != null && this.task.mTrackId == this.task.service.currentTrack
                .getId()) {
            AppLogger.info("PlayerService", "Player Service::::: Song Running1");
            try {
                this.task.service.mLyricsCallback.onLyricsLoaded(this.task.mUrl, this.listener, this.task.mTrackId);
                this.task.service.mLyricsCallback = null;
            } catch (Exception e2) {
                AppLogger.logException(e2);
            }
        } else {
            AppLogger.info("PlayerService", "Player Service::::: Song Changed1");
        }
    }
}
