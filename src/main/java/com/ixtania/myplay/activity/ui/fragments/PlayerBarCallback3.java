/*
 * Playback callback that, when executed, plays the captured tracks at once through the player
 * bar's playQueueNow with the flag set to true; onReady does nothing.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.player.PlaybackCallback;

import java.util.List;

class PlayerBarCallback3 implements PlaybackCallback {
    final PlayerBarFragment fragment;
    final List tracks;

    PlayerBarCallback3(PlayerBarFragment fragment, List tracks) {
        this.fragment = fragment;
        this.tracks = tracks;
    }

    @Override
    public void execute() {
        fragment.playQueueNow(tracks, true);
    }

    @Override
    public void onReady() {
    }
}
