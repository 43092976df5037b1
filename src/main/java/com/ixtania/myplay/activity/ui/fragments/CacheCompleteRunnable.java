package com.ixtania.myplay.activity.ui.fragments;

/**
 * The tracks of a details screen were taken for saving offline: its save button is marked and its
 * rows show their cache state again.
 */
class CacheCompleteRunnable implements Runnable {
    final MediaCacheRunnable task;

    CacheCompleteRunnable(MediaCacheRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.fragment.saveOfflineView != null) {
            task.fragment.saveOfflineView.setTag(Boolean.TRUE);
        }
        if (task.fragment.adapter != null) {
            task.fragment.adapter.notifyDataSetChanged();
        }
    }
}
