package com.ixtania.myplay.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "notify_adapter": the lists of the home screen redraw (a subscription or cache state changed).
 */
class AdapterNotifyReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    AdapterNotifyReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HomeActivity.refreshListFragments();
        HomeActivity.refreshFragments();
    }
}
