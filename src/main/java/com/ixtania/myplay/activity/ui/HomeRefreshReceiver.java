/*
 * Rebuilds the owning HomeActivity whenever it receives a broadcast: onReceive logs the Intent's
 * is_from_ad flag, which defaults to false, and then calls recreate().
 */
package com.ixtania.myplay.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtania.myplay.activity.util.AppLogger;

class HomeRefreshReceiver extends BroadcastReceiver {

    final HomeActivity homeActivity;

    HomeRefreshReceiver(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.info("Refresh Content::", "" + intent.getBooleanExtra("is_from_ad", false));
        homeActivity.recreate();
    }
}
