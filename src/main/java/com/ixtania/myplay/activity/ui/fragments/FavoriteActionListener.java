package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.listeners.OnActionListener;

/**
 * The full player's listener for its favourite action.
 */
class FavoriteActionListener implements OnActionListener {
    final FullMusicPlayerFragment fragment;

    FavoriteActionListener(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
