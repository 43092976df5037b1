package com.ixtania.myplay.activity.ui;

/**
 * Handles the launch content once the awaited result has come.
 */
class DeferredHomeTask implements Runnable {
    final HomeActivity activity;

    DeferredHomeTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleIntentIfReady();
    }
}
