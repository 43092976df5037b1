/*
 * Redraws a tab fragment's whole list when it has an adapter, then ends the fragment's refreshing
 * state in either case.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

class AdapterRefreshRunnable2 implements Runnable {
    final TabFragment queueFragment;

    AdapterRefreshRunnable2(TabFragment queueFragment) {
        this.queueFragment = queueFragment;
    }

    @Override
    public void run() {
        RecyclerView.Adapter adapter = queueFragment.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        this.queueFragment.setRefreshing(false);
    }
}
