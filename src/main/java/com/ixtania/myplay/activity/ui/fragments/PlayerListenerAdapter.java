/*
 * Ties a FullMusicPlayerFragment to MainActivity's callback interface, keeping the fragment
 * reference and declaring no methods of its own.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

class PlayerListenerAdapter implements MainActivity.MainActivityCallback {
    final FullMusicPlayerFragment fragment;

    PlayerListenerAdapter(FullMusicPlayerFragment fullMusicPlayerFragment) {
        this.fragment = fullMusicPlayerFragment;
    }
}
