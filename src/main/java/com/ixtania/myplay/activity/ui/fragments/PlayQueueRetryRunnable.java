/*
 * Plays a queue through the MainActivity player bar once the bar reports a player service,
 * checking again every 1000 ms until then.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Handler;

import com.ixtania.myplay.activity.ui.MainActivity;

import java.util.List;

class PlayQueueRetryRunnable implements Runnable {
    final MediaDetailsFragment host;
    final List queue;
    final Handler handler;

    PlayQueueRetryRunnable(MediaDetailsFragment host, List queue, Handler handler) {
        this.host = host;
        this.queue = queue;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Any exception, for example a host that is not a MainActivity or has no activity, is
        // printed, and because nothing reposts the runnable the retries stop.
        try {
            if (((MainActivity) host.getActivity()).playerBar.hasPlayerService()) {
                ((MainActivity) host.getActivity()).playerBar.playTracks(queue, null, host.sourceSection);
            } else {
                handler.postDelayed(this, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
