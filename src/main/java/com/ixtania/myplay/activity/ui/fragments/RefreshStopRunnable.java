/*
 * Stops the podcast landing page's pull-to-refresh spinner, and does nothing while refreshLayout
 * is null.
 */
package com.ixtania.myplay.activity.ui.fragments;

class RefreshStopRunnable implements Runnable {
    final PodcastLandingFragment fragment;

    RefreshStopRunnable(PodcastLandingFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void run() {
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
