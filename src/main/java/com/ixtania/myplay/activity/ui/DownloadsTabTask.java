package com.ixtania.myplay.activity.ui;

/**
 * Opens the downloads on the downloads tab (deep links "download_*").
 */
class DownloadsTabTask implements Runnable {
    final HomeIntentHandler handler;

    DownloadsTabTask(HomeIntentHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.homeActivity.showOfflineBrowse();
    }
}
