/*
 * Waits until the player reports ready, then appends the stored list to the player bar's queue
 * with the stored title and subtitle, passing false for both flags. Player errors run an empty
 * handler.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.player.PlaybackCallback;

import java.util.List;

class PlayerBarCallback4 implements PlaybackCallback {
    final PlayerBarFragment playerBar;
    final String title;
    final String subtitle;
    final List list;

    PlayerBarCallback4(PlayerBarFragment playerBar, List list, String title, String subtitle) {
        this.playerBar = playerBar;
        this.list = list;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public void onPlayerError() {

    }

    @Override
    public void onPlayerReady() {
        this.playerBar.addToQueue(this.list, title,subtitle, false, false);
    }
}
