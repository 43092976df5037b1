/*
 * When executed, loads the search callback's service tracks from index 0 through setQueueAndPlay
 * and passes a FallbackPlayCommand, whose fallback plays the same tracks with playNow.
 */
package com.ixtania.myplay.activity.player;

//callback to initiate a command
class PlayWithFallbackCommand implements PlaybackCallback {

    final MusicService.SearchCallback holder;

    PlayWithFallbackCommand(MusicService.SearchCallback holder) {
        this.holder = holder;
    }


    @Override
    public void execute() {
        if (MusicService.playerService != null)
            MusicService.playerService.setQueueAndPlay(holder.musicService.tracks, 0, new FallbackPlayCommand(this));
    }

    @Override
    public void fallback() {

    }
}
