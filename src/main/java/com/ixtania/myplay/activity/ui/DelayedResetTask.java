package com.ixtania.myplay.activity.ui;

/**
 * Shows the home tab again after the home state was reset.
 */
class DelayedResetTask implements Runnable {
    final HomeActivity activity;

    DelayedResetTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showMainTab();
    }
}
