/*
 * Runnable that asks the player bar fragment's data manager for player details of one media item.
 * It passes null as the second argument and the fragment as callback, and prints and swallows any
 * exception.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

/**
 * Runnable that requests details for a media item.
 */
class PlayItemTask implements Runnable {

    final PlayerBarFragment fragment;
    final MediaItem item;

    PlayItemTask(PlayerBarFragment fragment, MediaItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            fragment.dataManager.fetchMediaDetailsForPlayer(item, null, fragment);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
