package com.ixtania.myplay.activity.ui;

/**
 * Starts the Cast part of the screen once the screen has settled.
 */
class DelayedStartRunnable implements Runnable {
    final HomeActivity activity;

    DelayedStartRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkCastSupport();
    }
}
