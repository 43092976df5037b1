/*
 * Runnable that applies one cache state to the holder's cacheProgress view and then attaches a
 * save-offline click listener to it.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;

class CacheStateUpdater implements Runnable {
    final CacheStatus.CacheState state;
    final CacheStateUpdateTask task;

    CacheStateUpdater(CacheStateUpdateTask cacheStateUpdateTask, CacheStatus.CacheState cacheState) {
        task = cacheStateUpdateTask;
        state = cacheState;
    }

    @Override
    public void run() {
        task.holder.cacheProgress.setCacheState(state);
        // The listener is built from this updater, so a click reads the task through it.
        task.holder.cacheProgress.setOnClickListener(new SaveOfflineClickListener(this));
    }
}
