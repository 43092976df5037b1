/*
 * When executed, loads the media session callback's service tracks into the player starting at
 * index, passing a PlaybackCallbackAtIndex built on this command; without a player service nothing
 * happens, and its fallback does nothing.
 */
package com.ixtania.myplay.activity.player;

class ServiceLoadCommand implements PlaybackCallback {

    final MusicService.MediaSessionCallback holder;
    final int index;

    ServiceLoadCommand(MusicService.MediaSessionCallback holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void execute() {
        if (MusicService.playerService != null)
            MusicService.playerService.setQueueAndPlay(holder.musicService.tracks, index, new PlaybackCallbackAtIndex(this));
    }

    @Override
    public void fallback() {

    }
}
