/*
 * Runnable that asks a PlayerBarFragment to request its track details, printing and otherwise
 * ignoring any exception this throws.
 */
package com.ixtania.myplay.activity.ui.fragments;

class PlayerBarRefreshRunnable implements Runnable {
    final PlayerBarFragment fragment;

    PlayerBarRefreshRunnable(PlayerBarFragment playerBarFragment) {
        this.fragment = playerBarFragment;
    }

    @Override
    public void run() {
        try {
            this.fragment.requestTrackDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
