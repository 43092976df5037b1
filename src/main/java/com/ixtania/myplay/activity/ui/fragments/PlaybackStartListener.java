/*
 * Player callback that plays the stored song list as a new queue and shows the player bar's
 * songs-added toast; onReady does nothing.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.widget.Toast;

import com.ixtania.myplay.activity.player.PlaybackCallback;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.List;

class PlaybackStartListener implements PlaybackCallback {
    final PlayerBarFragment playerBar;
    final List songs;

    PlaybackStartListener(PlayerBarFragment fragment, List songs) {
        playerBar = fragment;
        this.songs = songs;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void execute() {
        // The service's pending queue callback is cleared only when the service exists. Without a
        // service, the queue is still played and the toast shown.
        if (playerBar.playerService != null)
            playerBar.playerService.pendingQueueCallback = null;
        playerBar.playQueueNow(songs, true);
        AppUtils.makeToast(playerBar.activity, playerBar.songsAddedMessage, Toast.LENGTH_SHORT).show();
    }
}
