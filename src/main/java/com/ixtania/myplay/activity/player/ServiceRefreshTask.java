/*
 * Runnable that reports the play duration and schedules the next update; if reporting throws, the
 * exception is logged and that scheduling is skipped.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;

class ServiceRefreshTask implements Runnable {

    final PlayerService service;

    ServiceRefreshTask(PlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            service.reportPlayDuration();
            service.scheduleUpdate();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
