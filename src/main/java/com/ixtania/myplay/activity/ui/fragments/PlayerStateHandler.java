package com.ixtania.myplay.activity.ui.fragments;

import android.app.Activity;

import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.PlayerService;

/**
 * Keeps My Music's rows in step with the player: when a track starts or ends, the rows are
 * redrawn (on the UI thread) so the playing one is marked.
 */
class PlayerStateHandler implements PlayerService.PlayerStateListener {
    final MyMusicFragment fragment;

    PlayerStateHandler(MyMusicFragment fragment) {
        this.fragment = fragment;
    }

    private void refresh() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(fragment::refreshAdapter);
        }
    }

    @Override
    public void onStartPlayingTrack(Track track) {
        refresh();
    }

    @Override
    public void onFinishPlayingTrack(Track track) {
        refresh();
    }

    @Override
    public void onFinishPlayingQueue() {
        refresh();
    }
}
