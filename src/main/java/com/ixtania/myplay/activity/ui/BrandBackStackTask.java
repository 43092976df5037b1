package com.ixtania.myplay.activity.ui;

/**
 * Applies the layout of the brand-hub screen that is on top of the back stack.
 */
class BrandBackStackTask implements Runnable {
    final HomeActivity activity;

    BrandBackStackTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleBackStackChanged(true);
    }
}
