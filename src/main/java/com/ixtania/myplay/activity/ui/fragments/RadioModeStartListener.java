package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.player.PlaybackCallback;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;

import java.util.List;

/**
 * Handed to the player service by playTracksWithMode: once the service has stopped what it played, the
 * tracks are queued in the mode.
 */
class RadioModeStartListener implements PlaybackCallback {
    final PlayerBarFragment fragment;
    final List<Track> tracks;
    final PlaybackMode mode;

    RadioModeStartListener(PlayerBarFragment fragment, List<Track> tracks, PlaybackMode mode) {
        this.fragment = fragment;
        this.tracks = tracks;
        this.mode = mode;
    }

    @Override
    public void execute() {
        if (fragment.playerService != null) {
            fragment.playerService.pendingQueueCallback = null;
            fragment.playRadioTracks(tracks, mode);
        }
    }
}
