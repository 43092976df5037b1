package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.listeners.OnActionListener;

/**
 * The full player's listener for its playlist action.
 */
class PlaylistActionListener implements OnActionListener {
    final FullMusicPlayerFragment fragment;

    PlaylistActionListener(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
