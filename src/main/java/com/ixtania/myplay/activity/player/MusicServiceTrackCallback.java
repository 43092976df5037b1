/*
 * Another playlist start chain. onReady queues the owner service's tracks from index 0, and
 * PlaybackCallbackSeekZeroAlt plays them after the queue update; the tracks are read through
 * owner.
 */
package com.ixtania.myplay.activity.player;

class MusicServiceTrackCallback implements PlaybackCallback {
    MusicServiceTrackCallback(MusicService.PlaylistTracksCallback owner, MusicService service) {
        this.owner = owner;
        this.service = service;
    }

    final MusicService.PlaylistTracksCallback owner;

    final MusicService service;

    @Override
    public void onReady() {
        if (MusicService.playerService != null)
            MusicService.playerService.setQueueAndPlay(this.owner.service.tracks, 0, new PlaybackCallbackSeekZeroAlt(this));
    }

    @Override
    public void onQueueUpdated() {}
}
