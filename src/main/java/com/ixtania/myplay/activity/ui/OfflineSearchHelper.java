package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the downloaded tracks for the create-playlist screen, off the main thread: shows the
 * progress, loads the list, then has the screen show it (SearchResultsRunnable).
 */
class OfflineSearchHelper implements Runnable {

    final OfflineCreatePlaylistScreen screen;

    OfflineSearchHelper(OfflineCreatePlaylistScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.runOnUiThread(new SearchResetRunnable(this));
        List<MediaItem> cached = AudioCacheManager.getCachedTracks(screen);
        screen.mediaItems = cached != null ? cached : new ArrayList<MediaItem>();
        screen.runOnUiThread(new SearchResultsRunnable(this));
    }
}
