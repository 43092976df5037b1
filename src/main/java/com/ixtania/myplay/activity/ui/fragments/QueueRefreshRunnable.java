/*
 * Rebuilds a tab fragment's queue with refreshQueue and then redraws the whole list through its
 * adapter. Any exception is printed and stops the run, and by then refreshQueue may already have
 * run.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.util.AppLogger;

class QueueRefreshRunnable implements Runnable {
    final TabFragment queueFragment;

    QueueRefreshRunnable(TabFragment queueFragment) {
        this.queueFragment = queueFragment;
    }

    @Override
    public void run() {
        try {
            AppLogger.log("runRefreshQueueList", "Queue Refershed");
            this.queueFragment.refreshQueue();
            RecyclerView.Adapter adapter = this.queueFragment.adapter;
            adapter.notifyDataSetChanged();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
