/*
 * Starts a given queue at a given index in two steps. onReady hands both to setQueueAndPlay, and
 * the PlaybackCallbackForward it passes calls playNow with them after the queue updates.
 */
package com.ixtania.myplay.activity.player;

import java.util.ArrayList;

class QueuePlaybackCallback implements PlaybackCallback {
    QueuePlaybackCallback(MusicService service, ArrayList queue, int index) {
        this.service = service;
        this.queue = queue;
        this.index = index;
    }

    final MusicService service;

    final ArrayList queue;
    final int index;

    @Override
    public void onReady() {
        if (MusicService.playerService != null) {
            MusicService.playerService.setQueueAndPlay(this.queue, this.index, new PlaybackCallbackForward(this));
        }
    }

    @Override
    public void onQueueUpdated() {}
}
