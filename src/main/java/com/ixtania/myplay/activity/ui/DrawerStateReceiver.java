/*
 * Relays drawer open and close broadcasts to MainActivity. The isDrawerOpen extra, which defaults
 * to false, chooses between onDrawerOpened and onDrawerClosed, and nothing happens while the
 * activity has no navigation drawer. Exceptions from either call are swallowed.
 */
package com.ixtania.myplay.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DrawerStateReceiver extends BroadcastReceiver {
    final MainActivity activity;

    DrawerStateReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onReceive(Context context, Intent intent) {
        try {
            boolean isDrawerOpen = intent.getBooleanExtra("isDrawerOpen", false);
            if (this.activity.navigationDrawer == null) {
                return;
            }
            if (isDrawerOpen) {
                this.activity.onDrawerOpened();
            } else {
                this.activity.onDrawerClosed();
            }
        } catch (Exception e) {
        }
    }
}
