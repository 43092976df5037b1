package com.ixtania.myplay.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "listener": the current screen's listeners are set again, so the toolbar follows it.
 */
class ListenerReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    ListenerReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshActionBar();
    }
}
