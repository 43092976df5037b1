package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Shows a player error on the UI thread: loading stops and the controls show the player's state.
 */
class ErrorCallbackRunnable implements Runnable {
    final PlayerBarFragment fragment;
    final int requestCode;

    ErrorCallbackRunnable(PlayerBarFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        AppLogger.info("PlayerBarFragment", "Player error: " + requestCode);
        fragment.playerLoading = false;
        fragment.updatePlayPauseIcon();
        fragment.updateProgressBar();
    }
}
