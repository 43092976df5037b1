package com.ixtania.myplay.activity.ui.fragments;

/**
 * Loads the current track's artwork into the full player (on the UI thread).
 */
class CoverArtRunnable implements Runnable {
    final FullMusicPlayerFragment fragment;

    CoverArtRunnable(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setRepeatMode(false);
    }
}
