/*
 * Second step after MusicServiceTrackCallback. On queue update it plays the owner chain's service
 * tracks from index 0; onReady is ignored.
 */
package com.ixtania.myplay.activity.player;

class PlaybackCallbackSeekZeroAlt implements PlaybackCallback {
    PlaybackCallbackSeekZeroAlt(MusicServiceTrackCallback owner) {
        this.owner = owner;
    }

    final MusicServiceTrackCallback owner;

    @Override
    public void onReady() {}

    @Override
    public void onQueueUpdated() {
        if (MusicService.playerService != null)
            MusicService.playerService.playNow(this.owner.owner.service.tracks, 0);
    }
}
