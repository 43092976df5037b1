/*
 * Waits for the main activity's player bar to get a player service. It then plays the song list
 * with the fragment's source section and posts a ClearDeepLinkTask on the same handler.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Handler;

import com.ixtania.myplay.activity.ui.MainActivity;

import java.util.List;

class PlayerReadyPoller implements Runnable {
    final MediaDetailsFragment fragment;
    final List songList;
    final Handler handler;

    PlayerReadyPoller(MediaDetailsFragment fragment, List songList, Handler handler) {
        this.fragment = fragment;
        this.songList = songList;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Any exception, for example a detached fragment whose getActivity returns null, is
        // swallowed. Nothing is reposted after that, so polling stops.
        try {
            // Retries every second until the player service is available.
            if (((MainActivity) fragment.getActivity()).playerBar.hasPlayerService()) {
                ((MainActivity) fragment.getActivity()).playerBar.playTracks(songList, null, fragment.sourceSection);
                // The runnable is not reposted after success, so polling ends; the
                // ClearDeepLinkTask runs 400 ms later.
                handler.postDelayed(new ClearDeepLinkTask(this), 400);
            } else {
                handler.postDelayed(this, 1000);
            }
        } catch (Exception e) {
        }
    }
}
