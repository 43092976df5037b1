/*
 * A Runnable that registers a fresh HomeActivity.RequestCallback as RequestManager's download
 * listener. Each run creates a new callback instance, and any failure is logged.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.util.AppLogger;

class RegisterCallbackTask implements Runnable {
    final HomeActivity home;

    RegisterCallbackTask(HomeActivity homeActivity) {
        this.home = homeActivity;
    }

    public void run() {
        try {
            RequestManager.setDownloadListener(this.home.new RequestCallback(this.home));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
