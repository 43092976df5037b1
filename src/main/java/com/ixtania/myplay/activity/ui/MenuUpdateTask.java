/*
 * Redraws the held HomeActivity's toolbar through invalidateToolbar whenever this task is run.
 */
package com.ixtania.myplay.activity.ui;

/**
 * Redraws the toolbar menu.
 */
class MenuUpdateTask implements Runnable {
    final HomeActivity activity;

    MenuUpdateTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.invalidateToolbar();
    }
}
