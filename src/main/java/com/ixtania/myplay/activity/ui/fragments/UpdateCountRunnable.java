/*
 * Reports the number of loaded media sets to the parent downloads fragment as the count for page
 * 2.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppLogger;

class UpdateCountRunnable implements Runnable {
    final LoadCachedItemsTask parent;

    UpdateCountRunnable(LoadCachedItemsTask loadCachedItemsTask) {
        this.parent = loadCachedItemsTask;
    }

    @Override
    public void run() {
        try {
            ((DownloadsFragment) parent.fragment.getParentFragment()).onPageChanged(2, parent.fragment.mediaSets.size());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
