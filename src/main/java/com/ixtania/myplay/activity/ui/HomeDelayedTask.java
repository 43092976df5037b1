package com.ixtania.myplay.activity.ui;

/**
 * Opens the content a link or alert names (posted by handleDeepLinkExtras).
 */
class HomeDelayedTask implements Runnable {
    final HomeActivity activity;

    HomeDelayedTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleIntentContent();
    }
}
