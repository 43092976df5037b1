/*
 * When executed, hands its item list to the running player service to play in DISCOVERY_MUSIC
 * mode; it does nothing if no service is set, and its fallback is empty.
 */
package com.ixtania.myplay.activity.player;

import java.util.List;

class DiscoveryMusicCommand implements PlaybackCallback {


    final MusicService.MoodCallback holder;

    final List items;

    DiscoveryMusicCommand(MusicService.MoodCallback holder, List items) {
        this.holder = holder;
        this.items = items;
    }


    @Override
    public void execute() {

        if (MusicService.playerService != null)
            MusicService.playerService.playDiscovery(items, PlaybackMode.DISCOVERY_MUSIC);
    }

    @Override
    public void fallback() {

    }
}
