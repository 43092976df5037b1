/*
 * Reports the number of playlist videos loaded by the cache thread to the parent DownloadsFragment
 * through onPageChanged with page 6.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppLogger;

class ProgressUpdateRunnable implements Runnable {
    final AudioCacheLoaderThread task;

    ProgressUpdateRunnable(AudioCacheLoaderThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A parent that is missing or of another type, or a null video list, throws here and is
        // logged.
        try {
            ((DownloadsFragment) task.fragment.getParentFragment()).
                    onPageChanged(6, task.fragment.playlistVideos.size());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
