package com.ixtania.myplay.activity.ui;

/**
 * Opens the screen a notification asked for, once the screen is back in front.
 */
class AlertDelayRunnable implements Runnable {
    final HomeActivity activity;

    AlertDelayRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new HomeIntentHandler(activity).run();
    }
}
