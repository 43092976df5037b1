/*
 * A Runnable that first triggers the home activity's back handling and then passes the held bundle
 * to handleBundleDelayed; any exception is printed instead of being thrown.
 */
package com.ixtania.myplay.activity.ui;

import android.os.Bundle;

class HomeDelayedRestoreTask implements Runnable {
    final HomeActivity activity;
    final Bundle bundle;

    HomeDelayedRestoreTask(HomeActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }
    @Override
    public void run() {
        try {
            activity.onBackPressed();
            activity.handleBundleDelayed(bundle, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
