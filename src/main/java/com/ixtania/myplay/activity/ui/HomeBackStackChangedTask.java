package com.ixtania.myplay.activity.ui;

/**
 * Applies the layout of the screen that is on top of the back stack.
 */
class HomeBackStackChangedTask implements Runnable {
    final HomeActivity activity;

    HomeBackStackChangedTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleBackStackChanged(true);
    }
}
