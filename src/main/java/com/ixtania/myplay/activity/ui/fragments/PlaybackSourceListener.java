package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

import java.util.List;

/**
 * MainActivity callback holding a list and two strings for the player bar.
 */
class PlaybackSourceListener implements MainActivity.MediaItemActionListener {

    final PlayerBarFragment fragment;
    final List items;
    final String sourceTitle;
    final String sourceId;

    /**
     * Only stores the fragment, the raw list and the two strings. Building it does no work.
     */
    PlaybackSourceListener(PlayerBarFragment fragment, List items, String sourceTitle, String sourceId) {
        this.fragment = fragment;
        this.items = items;
        this.sourceTitle = sourceTitle;
        this.sourceId = sourceId;
    }
}
