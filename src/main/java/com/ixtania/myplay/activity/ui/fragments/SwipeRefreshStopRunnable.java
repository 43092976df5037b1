/*
 * Stops the account fragment's swipe-to-refresh spinner when run, and does nothing while
 * swipeRefresh is null.
 */
package com.ixtania.myplay.activity.ui.fragments;

class SwipeRefreshStopRunnable implements Runnable {
    final AccountFragment fragment;

    SwipeRefreshStopRunnable(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(fragment.swipeRefresh!=null)
            fragment.swipeRefresh.setRefreshing(false);
    }
}
