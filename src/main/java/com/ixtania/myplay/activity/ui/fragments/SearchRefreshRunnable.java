/*
 * Runs holder.owner.refresh() with owner.refreshing set to true while it runs; any exception is
 * logged instead of propagating.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.AppLogger;

class SearchRefreshRunnable implements Runnable {
    final SearchHolder holder;
    SearchRefreshRunnable(SearchHolder holder){
        this.holder=holder;
    }
    @Override
    public void run() {
        try {
            holder.owner.refreshing = true;
            holder.owner.refresh();
            holder.owner.refreshing = false;
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
