/*
 * Polls once a second until the MainActivity player bar has a player service, then plays the
 * tracks with the fragment's sourceSection. An exception, such as the fragment having no activity,
 * is printed and ends the polling, since nothing reposts.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Handler;

import com.ixtania.myplay.activity.ui.MainActivity;

import java.util.List;

class QueueWhenReadyRunnable implements Runnable {
    final MediaDetailsFragment fragment;
    final List tracks;
    final Handler handler;

    QueueWhenReadyRunnable(MediaDetailsFragment fragment, List tracks, Handler handler) {
        this.fragment = fragment;
        this.tracks = tracks;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            if (((MainActivity) fragment.getActivity()).playerBar.hasPlayerService()) {
                ((MainActivity) fragment.getActivity()).playerBar.playTracks(tracks, null,
                        fragment.sourceSection);
            } else {
                // Reposts itself on the same handler each time the service is missing.
                handler.postDelayed(this, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
