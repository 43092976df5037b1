/*
 * Callback for the media browser connection's first queue load. It takes no action when ready and
 * only logs once the queue has been updated.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;

class QueueAddUpdateCallback implements PlaybackCallback {
    QueueAddUpdateCallback(MusicService.MediaBrowserConnection owner) {
        this.owner = owner;
    }

    final MusicService.MediaBrowserConnection owner;

    @Override
    public void onReady() {}

    @Override
    public void onQueueUpdated() {
        AppLogger.info("PlayerService", "OnQueueAddUpdateSuccessfully FirstTime");
    }
}
