package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Delivers fetched lyrics only if the track that asked for them is still playing. The callback is
 * cleared before it is called, so it fires once and a fetch it starts keeps its own callback.
 */
class PlayCompletionTask implements Runnable {
    PlayCompletionTask(PlayerService.LyricsFetchThread task, PlayerService.LyricsResult result) {
        this.task = task;
        this.result = result;
    }

    final PlayerService.LyricsFetchThread task;
    final PlayerService.LyricsResult result;

    @Override
    public void run() {
        // If the current track changed while lyrics were being fetched, the result is dropped.
        if (this.task.service.currentTrack != null && this.task.mTrackId == this.task.service.currentTrack
                .getId()) {
            AppLogger.info("PlayerService", "Player Service::::: Song Running1");
            try {
                PlayerService.LyricsCallback callback = this.task.service.mLyricsCallback;
                this.task.service.mLyricsCallback = null;
                callback.onLyricsLoaded(String.valueOf(this.task.mTrackId), this.result, this.task.mTrackId);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        } else {
            AppLogger.info("PlayerService", "Player Service::::: Song Changed1");
        }
    }
}
