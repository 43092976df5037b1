/*
 * Polls until the player bar has its service, rechecking every 1000 ms, then plays mediaItems for
 * the fragment's sourceSection. Any exception is swallowed and ends the polling, since nothing is
 * reposted.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Handler;

import com.ixtania.myplay.activity.ui.MainActivity;

import java.util.List;

class WaitForPlayerRunnable implements Runnable {

    final MediaDetailsFragment fragment;
    final List mediaItems;
    final Handler handler;

    WaitForPlayerRunnable(MediaDetailsFragment fragment, List mediaItems, Handler handler) {
        this.fragment = fragment;
        this.mediaItems = mediaItems;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            if (((MainActivity) fragment.getActivity()).playerBar.hasPlayerService()) {
                ((MainActivity) fragment.getActivity()).playerBar.playNow(mediaItems, null, fragment.sourceSection);
                // After 400 ms, ClearPendingRunnable2 clears a non-empty deepLink and refreshes
                // the mini player.
                handler.postDelayed(new ClearPendingRunnable2(this), 400);
            } else {
                // Player not ready yet, check again later
                handler.postDelayed(this, 1000);
            }
        } catch (Exception e) {
        }
    }
}
