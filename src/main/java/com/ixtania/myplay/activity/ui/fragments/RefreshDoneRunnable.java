package com.ixtania.myplay.activity.ui.fragments;

/**
 * Posted after a pull to refresh of the music home: hides the refresh spinner.
 */
class RefreshDoneRunnable implements Runnable {
    final HomeContentFragment fragment;

    RefreshDoneRunnable(HomeContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.swipeRefreshLayout != null) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
