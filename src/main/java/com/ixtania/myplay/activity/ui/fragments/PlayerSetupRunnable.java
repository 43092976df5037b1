/*
 * Binds the fragment to the player service only when it has an activity and no mediaSession yet,
 * so running it again does not bind twice. Exceptions are printed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.player.ServiceBinder;

class PlayerSetupRunnable implements Runnable {

    final FullMusicPlayerFragment fragment;

    PlayerSetupRunnable(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.activity != null && fragment.mediaSession == null) {
                fragment.mediaSession = ServiceBinder.bindActivityService(fragment.activity, fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
