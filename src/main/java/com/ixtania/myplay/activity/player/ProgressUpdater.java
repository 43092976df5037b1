package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;

/**
 * Creates the live radio updater when missing, otherwise posts the live radio
 * task again after one second.
 */
class ProgressUpdater implements Runnable {
    final PlayerService service;

    ProgressUpdater(PlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The first run only creates the updater. Later runs post the live radio task again after
        // 1000 ms. Exceptions are logged, not rethrown.
        try {

        if (service.liveRadioUpdater == null) {
            service.createLiveRadioUpdater();
        } else {
            service.mainHandler.postDelayed(service.liveRadioTask, 1000);
        }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
