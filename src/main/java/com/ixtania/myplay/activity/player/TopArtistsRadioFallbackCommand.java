/*
 * When executed, plays its list through playRadio in TOP_ARTISTS_RADIO mode, the same mode
 * TopArtistsRadioCommand uses; it is skipped without a player service, and its fallback does
 * nothing.
 */
package com.ixtania.myplay.activity.player;

import java.util.List;

class TopArtistsRadioFallbackCommand implements PlaybackCallback {


    final MusicService.EraRadioCallback holder;

    final List items;

    TopArtistsRadioFallbackCommand(MusicService.EraRadioCallback holder, List items) {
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
