package com.ixtania.myplay.activity.ui.fragments;

/**
 * Hides the full player's action bar when posted.
 */
class HideControlsRunnable implements Runnable {
    final FullMusicPlayerFragment fragment;

    HideControlsRunnable(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setControlsVisible(false);
    }
}
