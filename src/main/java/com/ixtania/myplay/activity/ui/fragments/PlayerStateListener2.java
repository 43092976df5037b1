/*
 * Holds a FullMusicPlayerFragment as a MainActivity callback without overriding any callback
 * method itself.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

class PlayerStateListener2 implements MainActivity.MainActivityCallback {
    final FullMusicPlayerFragment fragment;

    PlayerStateListener2(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
