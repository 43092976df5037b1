/*
 * Fallback step created by PlayWithFallbackCommand: it replays the search callback's service
 * tracks from index 0 through playNow, and execute does nothing.
 */
package com.ixtania.myplay.activity.player;

class FallbackPlayCommand implements PlaybackCallback {


    final PlayWithFallbackCommand owner;

    FallbackPlayCommand(PlayWithFallbackCommand owner) {
        this.owner = owner;
    }


    @Override
    public void execute() {

    }

    @Override
    public void fallback() {
        if (MusicService.playerService != null)
            MusicService.playerService.playNow(owner.holder.musicService.tracks, 0);
    }
}
