/*
 * Captures a PlayerBarFragment, a media list and a PlaybackMode for MainActivity's
 * MediaItemActionListener callback, so each can be read when it fires.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.ui.MainActivity;

import java.util.List;

class PlayerBarPlaybackListener implements MainActivity.MediaItemActionListener {

    final PlayerBarFragment fragment;
    final List mediaItems;
    final PlaybackMode playbackMode;

    PlayerBarPlaybackListener(PlayerBarFragment fragment, List mediaItems, PlaybackMode playbackMode) {
        this.fragment = fragment;
        this.mediaItems = mediaItems;
        this.playbackMode = playbackMode;
    }
}
