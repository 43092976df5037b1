package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.player.PlaybackCallback;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;

import java.util.List;

/**
 * Handed to the player service by playTracksInMode: once the service has stopped what it played, the
 * tracks are queued in the mode.
 */
class PlayModeStartListener implements PlaybackCallback {
    final PlayerBarFragment fragment;
    final List<Track> tracks;
    final PlaybackMode mode;

    PlayModeStartListener(PlayerBarFragment fragment, List<Track> tracks, PlaybackMode mode) {
        this.fragment = fragment;
        this.tracks = tracks;
        this.mode = mode;
    }

    @Override
    public void execute() {
        if (fragment.playerService != null) {
            fragment.playerService.pendingQueueCallback = null;
            fragment.playTracksForMode(tracks, mode);
        }
    }
}
