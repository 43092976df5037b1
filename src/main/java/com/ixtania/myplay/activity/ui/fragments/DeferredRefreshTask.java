package com.ixtania.myplay.activity.ui.fragments;

/**
 * Runnable that shows the progress of the fragment held by the loader.
 */
class DeferredRefreshTask implements Runnable {
    final OfflineLoadRunnable fragment;

    DeferredRefreshTask(OfflineLoadRunnable offlineLoadRunnable) {
        this.fragment = offlineLoadRunnable;
    }

    @Override
    public void run() {
        this.fragment.fragment.showProgress();
    }
}
