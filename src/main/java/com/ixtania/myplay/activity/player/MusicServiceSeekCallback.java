/*
 * The same two-step start, for a playlist owner. onReady queues its service's tracks at index 0,
 * and PlaybackCallbackSeekZeroB plays them once the queue updates.
 */
package com.ixtania.myplay.activity.player;

class MusicServiceSeekCallback implements PlaybackCallback {
    MusicServiceSeekCallback(MusicService.PlaylistTracksCallback owner) {
        this.owner = owner;
    }

    final MusicService.PlaylistTracksCallback owner;

    @Override
    public void onReady() {
        if (MusicService.playerService != null)
            MusicService.playerService.setQueueAndPlay(this.owner.service.tracks, 0, new PlaybackCallbackSeekZeroB(this));
    }

    @Override
    public void onQueueUpdated() {}
}
