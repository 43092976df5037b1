package com.ixtania.myplay.activity.ui;

/**
 * Applies the layout of the screen that is on top of the back stack.
 */
class WeBackStackTask implements Runnable {
    final HomeActivity activity;

    WeBackStackTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleBackStackChanged(true);
    }
}
