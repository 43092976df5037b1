/*
 * When executed, hands its artist list to the player service's playRadio in TOP_ARTISTS_RADIO
 * mode; it does nothing if no service is set, and its fallback does nothing.
 */
package com.ixtania.myplay.activity.player;

import java.util.List;

class TopArtistsRadioCommand implements PlaybackCallback {

    final MusicService.ArtistRadioCallback holder;
    final List items;

    TopArtistsRadioCommand(MusicService.ArtistRadioCallback holder, List items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public void execute() {
        if (MusicService.playerService != null)
            MusicService.playerService.playRadio(items, PlaybackMode.TOP_ARTISTS_RADIO);
    }

    @Override
    public void fallback() {

    }
}
