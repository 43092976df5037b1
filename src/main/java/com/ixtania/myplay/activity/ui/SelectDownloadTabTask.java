package com.ixtania.myplay.activity.ui;

/**
 * Selects the downloads tab (posted a moment after a deep link).
 */
class SelectDownloadTabTask implements Runnable {
    final HomeActivity activity;

    SelectDownloadTabTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectDownloadTab();
    }
}
