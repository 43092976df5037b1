package com.ixtania.myplay.activity.ui;

/**
 * Handles the launch content once the awaited result has come.
 */
class HomeDelayedTask implements Runnable {
    final HomeActivity activity;

    HomeDelayedTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleIntentIfReady();
    }
}
