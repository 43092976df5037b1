/*
 * First step of a two-callback chain. Once ready, it queues the owner service's tracks from index
 * 0, and PlaybackCallbackSeekZero then starts them when the queue is updated; nothing happens
 * without a player service.
 */
package com.ixtania.myplay.activity.player;

class MusicServiceQueueCallback implements PlaybackCallback {
    MusicServiceQueueCallback(MusicService.AlbumDetailsCallback owner) {
        this.owner = owner;
    }

    final MusicService.AlbumDetailsCallback owner;

    @Override
    public void onReady() {
        if (MusicService.playerService != null)
            MusicService.playerService.setQueueAndPlay(this.owner.service.tracks, 0, new PlaybackCallbackSeekZero(this));
    }

    @Override
    public void onQueueUpdated() {}
}
