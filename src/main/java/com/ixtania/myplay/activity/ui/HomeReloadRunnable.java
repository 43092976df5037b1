/*
 * Runs showOfflineBrowse on the stored HomeActivity, so that call can be posted or scheduled as a
 * Runnable.
 */
package com.ixtania.myplay.activity.ui;

class HomeReloadRunnable implements Runnable {
    final HomeActivity activity;

    HomeReloadRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        activity.showOfflineBrowse();
    }
}
