/*
 * Runnable that refreshes the cast queue through the service's cast updater, and does nothing when
 * no updater exists.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.util.AppLogger;

class ServiceQueueUpdateTask implements Runnable {

    final PlayerService service;

    ServiceQueueUpdateTask(PlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        PlayerService.CastUpdater castUpdater = service.castUpdater;
        if (castUpdater == null) {
            return;
        }
        try {
            // Matching IDs mean the updater still holds the current track, so the queue is built
            // from that track; otherwise it is built from the next track.
            if (castUpdater.track.getId() == service.currentTrack.getId())
                service.updateCastQueue(service.currentTrack);
            else
                service.updateCastQueue(service.getNextTrack());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
