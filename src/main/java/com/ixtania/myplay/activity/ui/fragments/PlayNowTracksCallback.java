package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.PlaybackCallback;

import java.util.List;

/**
 * Handed to setQueueAndPlay by the player bar's play-now: once the service has stopped what it
 * played, the tracks become the queue and the one at the index plays.
 */
class PlayNowTracksCallback implements PlaybackCallback {
    final PlayerBarFragment fragment;
    final List<Track> tracks;
    final int index;

    PlayNowTracksCallback(PlayerBarFragment fragment, List<Track> tracks, int index) {
        this.fragment = fragment;
        this.tracks = tracks;
        this.index = index;
    }

    @Override
    public void onPlayerReady() {
        if (fragment.playerService != null) {
            fragment.playerService.pendingQueueCallback = null;
            fragment.playerService.playNow(tracks, Math.max(index, 0));
        }
    }

    @Override
    public void onPlayerError() {
        fragment.playerLoading = false;
    }
}
