/*
 * When run, calls dimPlayerControls on the captured FullMusicPlayerFragment.
 */
package com.ixtania.myplay.activity.ui.fragments;

class PlayerRefreshRunnable implements Runnable {

    final FullMusicPlayerFragment fragment;

    PlayerRefreshRunnable(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.dimPlayerControls();
    }
}
