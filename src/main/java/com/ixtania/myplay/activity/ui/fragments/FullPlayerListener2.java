/*
 * Holds a FullMusicPlayerFragment reference as a MainActivity.MainActivityCallback and declares no
 * methods of its own.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

class FullPlayerListener2 implements MainActivity.MainActivityCallback {
    final FullMusicPlayerFragment fragment;

    FullPlayerListener2(FullMusicPlayerFragment fullMusicPlayerFragment) {
        fragment = fullMusicPlayerFragment;
    }
}
