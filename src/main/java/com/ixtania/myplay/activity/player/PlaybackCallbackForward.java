/*
 * Second step after QueuePlaybackCallback. Once the queue is updated, it plays the owner's queue
 * at the owner's index; onReady does nothing.
 */
package com.ixtania.myplay.activity.player;

class PlaybackCallbackForward implements PlaybackCallback {
    PlaybackCallbackForward(QueuePlaybackCallback owner) {
        this.owner = owner;
    }

    final QueuePlaybackCallback owner;

    @Override
    public void onReady() {}

    @Override
    public void onQueueUpdated() {
        if (MusicService.playerService != null)
            MusicService.playerService.playNow(this.owner.queue, this.owner.index);
    }
}
