package com.ixtania.myplay.activity.ui.fragments;

/**
 * Turns the details' play buttons back on after the pause that keeps a repeated tap from starting
 * playback twice.
 */
class EnableButtonsRunnable implements Runnable {

    final PlayClickListener2 listener;

    EnableButtonsRunnable(PlayClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.playButton.setEnabled(true);
        listener.playAllButton.setEnabled(true);
    }
}
