package com.ixtania.myplay.activity.player;

/**
 * After the queue update, plays the session's tracks from the command's index. Does nothing without
 * a player service.
 */
class PlaybackCallbackAtIndex implements PlaybackCallback {
    PlaybackCallbackAtIndex(ServiceLoadCommand owner) {
        this.owner = owner;
    }

    final ServiceLoadCommand owner;

    @Override
    public void onQueueUpdated() {
        if (MusicService.playerService != null)
            MusicService.playerService.playNow(this.owner.holder.musicService.tracks, this.owner.index);
    }
}
