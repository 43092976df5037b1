/*
 * Scrolls a tab fragment's list to the index the player service reports as current. It returns
 * early when there is no list or no service, and any other failure is logged.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.util.AppLogger;

class ScrollToPlayingRunnable implements Runnable {
    final TabFragment queueFragment;

    ScrollToPlayingRunnable(TabFragment queueFragment) {
        this.queueFragment = queueFragment;
    }

    @Override
    public void run() {
        try {
            if (this.queueFragment.recyclerView == null || MusicService.playerService == null) {
                return;
            }

            // Both the RecyclerView and its layout manager are asked to scroll, each with the
            // index read from the service at that moment.
            this.queueFragment.recyclerView.scrollToPosition(MusicService.playerService.getCurrentIndex());
            RecyclerView.LayoutManager layoutManager = this.queueFragment.recyclerView.getLayoutManager();
            layoutManager.scrollToPosition(MusicService.playerService.getCurrentIndex());
        } catch (Exception error) {
            AppLogger.logException(error);
        }
    }
}
