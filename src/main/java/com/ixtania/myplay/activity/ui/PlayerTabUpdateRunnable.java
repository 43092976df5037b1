package com.ixtania.myplay.activity.ui;

import android.view.MenuItem;

/**
 * Shows or hides the player tab of the bottom bar.
 */
class PlayerTabUpdateRunnable implements Runnable {
    final HomeActivity activity;
    final MenuItem item;
    final boolean visible;

    PlayerTabUpdateRunnable(HomeActivity activity, MenuItem item, boolean visible) {
        this.activity = activity;
        this.item = item;
        this.visible = visible;
    }

    @Override
    public void run() {
        item.setVisible(visible);
    }
}
