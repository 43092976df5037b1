/*
 * Delivers browse results: the track list goes to the owner's result when it has items, and
 * otherwise the service sends an empty result.
 */
package com.ixtania.myplay.activity.player;

import java.util.List;

class PlaylistUpdateTask implements Runnable {

    final BrowseMediaItemsTask owner;
    final List tracks;


    PlaylistUpdateTask(BrowseMediaItemsTask owner, List tracks) {
        this.owner = owner;
        this.tracks = tracks;
    }

    @Override
    public void run() {
        if (tracks.size() > 0) {
            owner.result.sendResult(tracks);
        } else {
            owner.service.sendEmptyResult(owner.result);
        }
    }

}
