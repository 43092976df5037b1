/*
 * Captures a PlayerBarFragment, a media list and a title for MainActivity's
 * MediaItemActionListener callback.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

import java.util.List;

class PlayerBarMediaListener implements MainActivity.MediaItemActionListener {

    final PlayerBarFragment fragment;
    final List mediaItems;
    final String title;

    PlayerBarMediaListener(PlayerBarFragment fragment, List mediaItems, String title) {
        this.fragment = fragment;
        this.mediaItems = mediaItems;
        this.title = title;
    }
}
