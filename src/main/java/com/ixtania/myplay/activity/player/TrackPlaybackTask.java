/*
 * When run, asks the service to download an advertisement for the given track, passing the
 * service's own adCallback to receive the result.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.data.dao.ixtania.Track;

class TrackPlaybackTask implements Runnable {
    final PlayerService service;
    final Track track;

    TrackPlaybackTask(PlayerService service, Track track) {
        this.service = service;
        this.track = track;
    }

    @Override
    public void run() {
        service.downloadAdvertisement(track, service.adCallback);
    }
}
