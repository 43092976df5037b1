package com.ixtania.myplay.activity.ui;

/**
 * Brings the home screen back to its first state.
 */
class HomeResetTask implements Runnable {
    final HomeActivity activity;

    HomeResetTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetHomeScreen();
    }
}
