/*
 * When executed, passes its station list to the player service's playRadio in LIVE_STATION_RADIO
 * mode; it is skipped when no service is set, and its fallback does nothing.
 */
package com.ixtania.myplay.activity.player;

import java.util.List;

class LiveStationRadioCommand implements PlaybackCallback {


    final MusicService.LiveStationCallback holder;

    final List items;

    LiveStationRadioCommand(MusicService.LiveStationCallback holder, List items) {
        this.holder = holder;
        this.items = items;
    }


    @Override
    public void execute() {

        if (MusicService.playerService != null)
            MusicService.playerService.playRadio(items, PlaybackMode.LIVE_STATION_RADIO);
    }

    @Override
    public void fallback() {

    }
}
