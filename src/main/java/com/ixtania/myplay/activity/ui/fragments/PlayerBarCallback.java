/*
 * Wraps the player bar fragment as a MainActivity.MediaItemActionListener, declaring no callback
 * methods of its own.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

class PlayerBarCallback implements MainActivity.MediaItemActionListener {
    final PlayerBarFragment fragment;

    PlayerBarCallback(PlayerBarFragment playerBarFragment) {
        this.fragment = playerBarFragment;
    }
}
