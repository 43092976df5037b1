package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

/**
 * Plays an item chosen in a list once the full player has closed.
 */
class PlayItemTask implements Runnable {
    final HomeActivity activity;
    final String source;
    final MediaItem item;

    PlayItemTask(HomeActivity activity, String source, MediaItem item) {
        this.activity = activity;
        this.source = source;
        this.item = item;
    }

    @Override
    public void run() {
        activity.onPlayItem(item);
    }
}
