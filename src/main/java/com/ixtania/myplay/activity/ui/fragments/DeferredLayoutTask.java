package com.ixtania.myplay.activity.ui.fragments;

/**
 * Runnable that shows the progress of the fragment held by the loader.
 */
class DeferredLayoutTask implements Runnable {
    final OfflineMediaLoader fragment;

    DeferredLayoutTask(OfflineMediaLoader offlineMediaLoader) {
        this.fragment = offlineMediaLoader;
    }

    @Override
    public void run() {
        this.fragment.fragment.showProgress();
    }
}
