package com.ixtania.myplay.activity.ui.fragments;

/**
 * Shows the progress of the downloaded videos tab while its list loads.
 */
class AutoDownloadOpener implements Runnable {
    final OfflineLoadTask task;

    AutoDownloadOpener(OfflineLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.showProgress();
    }
}
