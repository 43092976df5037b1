package com.ixtania.myplay.activity.ui.fragments;

/**
 * Calls refreshAdapter on the fragment held by the given OfflineLoadTask.
 */
class ResultsReloadRunnable implements Runnable {
    final OfflineLoadTask target;

    ResultsReloadRunnable(OfflineLoadTask offlineLoadTask) {
        this.target = offlineLoadTask;
    }

    @Override
    public void run() {
        this.target.fragment.refreshAdapter();
    }
}
