/*
 * Holds a player fragment, a media list and a title as a MainActivity callback; it declares no
 * methods, only these three fields.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

import java.util.List;

class PlayerFragmentCallback implements MainActivity.MainActivityCallback {
    final FullMusicPlayerFragment playerFragment;
    final List mediaList;
    final String title;

    PlayerFragmentCallback(FullMusicPlayerFragment playerFragment, List mediaItems, String title) {
        this.playerFragment = playerFragment;
        this.mediaList = mediaItems;
        this.title = title;
    }
}
