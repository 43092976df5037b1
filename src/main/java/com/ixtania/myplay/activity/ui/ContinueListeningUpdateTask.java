/*
 * Loads the continue-listening items from AudioCacheManager into HomeActivity and picks the UI
 * follow-up to post to uiHandler. A non-empty list is also handed to HomeActivity.instance and
 * pushed to the fragments by ContinueListeningNotifyTask. An empty list posts
 * ContinueListeningRefreshTask instead.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.util.AppLogger;

class ContinueListeningUpdateTask implements Runnable {
    final ContinueListeningReceiver receiver;

    ContinueListeningUpdateTask(ContinueListeningReceiver continueListeningReceiver) {
        this.receiver = continueListeningReceiver;
    }

    @Override
    public void run() {
        AppLogger.log("ContinueListeningUpdateReceiver ::::::::::::::: 1");
        this.receiver.activity.continueListeningItems = AudioCacheManager.getContinueListeningItems();
        AppLogger.log("ContinueListeningUpdateReceiver ::::::::::::::: 2");
        // For example, three items take the notify path and zero items take the refresh path.
        if (this.receiver.activity.continueListeningItems.size() > 0) {
            if (HomeActivity.instance != null) {
                HomeActivity.instance.setContinueListeningItems(this.receiver.activity.continueListeningItems);
            }
            this.receiver.activity.uiHandler.post(new ContinueListeningNotifyTask(this));
            return;
        }
        this.receiver.activity.uiHandler.post(new ContinueListeningRefreshTask(this));
    }
}
