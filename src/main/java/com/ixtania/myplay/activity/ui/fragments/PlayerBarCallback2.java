/*
 * Wraps a PlayerBarFragment as a MainActivity.MainActivityCallback; the class declares no methods
 * of its own.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

class PlayerBarCallback2 implements MainActivity.MainActivityCallback {
    final PlayerBarFragment playerBarFragment;

    PlayerBarCallback2(PlayerBarFragment playerBarFragment) {
        this.playerBarFragment = playerBarFragment;
    }
}
