/*
 * Runnable that, when run, stops the holder's swipe-refresh indicator, doing nothing if no
 * SwipeRefreshLayout is set.
 */
package com.ixtania.myplay.activity.ui.fragments;

class RefreshStopper implements Runnable {
    final ToolbarHolder target;

    RefreshStopper(ToolbarHolder toolbarHolder) {
        this.target = toolbarHolder;
    }

    @Override
    public void run() {
        if (this.target.swipeRefreshLayout != null) {
            this.target.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
