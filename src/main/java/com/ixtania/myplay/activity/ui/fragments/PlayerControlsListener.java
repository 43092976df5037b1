/*
 * Player controls callback that refreshes the full player's play/pause icon on play and pause;
 * next and previous do nothing here.
 */
package com.ixtania.myplay.activity.ui.fragments;

class PlayerControlsListener implements PlayerControlsFragment.PlayerControlsCallback {
    final FullMusicPlayerFragment fragment;

    PlayerControlsListener(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlay() {
        this.fragment.updatePlayPauseIcon();
    }

    @Override
    public void onNext() {
    }

    @Override
    public void onPrevious() {
    }

    @Override
    public void onPause() {
        this.fragment.updatePlayPauseIcon();
    }
}
