/*
 * Wraps HomeActivity.initVideoView in a Runnable so the call can be posted and run later.
 */
package com.ixtania.myplay.activity.ui;

class HomeInitVideoViewTask implements Runnable {
    final HomeActivity activity;

    HomeInitVideoViewTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        this.activity.initVideoView();
    }
}
