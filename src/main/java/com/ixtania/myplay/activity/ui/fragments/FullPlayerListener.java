/*
 * A MainActivity callback holding the full music player fragment; it overrides no methods.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

class FullPlayerListener implements MainActivity.MainActivityCallback {
    final FullMusicPlayerFragment fragment;
    FullPlayerListener(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
