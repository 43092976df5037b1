package com.ixtania.myplay.activity.ui;

/**
 * Opens the music on the device (deep link "download_ondevice").
 */
class OnDeviceDownloadsTask implements Runnable {
    final HomeIntentHandler handler;

    OnDeviceDownloadsTask(HomeIntentHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.homeActivity.showOnDeviceMusic();
    }
}
