/*
 * Applies a cache state to the cache progress view of the owning CachePostRunnable's holder, then
 * attaches a save-offline click listener that reads this updater's media item.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

class CacheStateUpdater implements Runnable {

    final CacheStatus.CacheState state;
    final CachePostRunnable outerTask;
    final MediaItem item;

    CacheStateUpdater(CachePostRunnable task, CacheStatus.CacheState cacheState, MediaItem mediaItem) {
        outerTask = task;
        state = cacheState;
        item = mediaItem;
    }

    public void run() {
        outerTask.holder.cacheProgress.setCacheState(state);
        outerTask.holder.cacheProgress.setOnClickListener(new SaveOfflineClickListener(CacheStateUpdater.this));
    }
}
