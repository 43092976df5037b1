package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.player.PlaybackCallback;
import com.ixtania.myplay.activity.player.PlaybackMode;

import java.util.List;

/**
 * This callback on the player bar indicates the other processes on the service
 * has been stopped and therefore we can start loading new stuff
 *
 */
class PlayerBarCallback5 implements PlaybackCallback {
    final PlayerBarFragment fragment;
    final List queueList;
    final PlaybackMode playbackMode;

    PlayerBarCallback5(PlayerBarFragment fragment, List trackList, com.ixtania.myplay.activity.player.PlaybackMode playbackMode) {
        this.fragment = fragment;
        queueList = trackList;
        this.playbackMode = playbackMode;
    }

    /**
     * Cleared before the queue starts, so this callback is no longer pending during the new
     * load. With no service, the queue is dropped.
     */
    @Override
    public void onPlayerReady() {
        // the service should be done with stopping its prior activity
        // and we can safely start to load the new stuff
        if (fragment.playerService != null) {
            fragment.playerService.pendingQueueCallback = null;
            fragment.playerService.playInMode(queueList, 0, playbackMode);
        }
    }

    @Override
    public void onPlayerError() {
        // don't need to do anything
    }
}
