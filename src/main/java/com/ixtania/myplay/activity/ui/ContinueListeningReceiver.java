/*
 * Refreshes HomeActivity's continue-listening data in response to broadcasts. An update broadcast
 * not flagged as coming from the service starts ContinueListeningUpdateTask. Any other broadcast
 * clears the settings' updated flag and, when the feature is enabled, reloads the data through
 * HomeAudioCacheLoader.
 */
package com.ixtania.myplay.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.util.AppLogger;

class ContinueListeningReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    ContinueListeningReceiver(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.log("ContinueListeningUpdateReceiver ::::::::::::::: 0" + intent.getAction());
        // Both conditions must hold: the action matches and is_from_service is absent or false. An
        // update flagged as coming from the service falls through to the reload path below.
        if (intent.getAction().equals("action_continue_listening_updated") && !intent.getBooleanExtra("is_from_service", false)) {
            RequestManager.execute(new ContinueListeningUpdateTask(this));
            return;
        }
        if (this.activity.appSettings != null) this.activity.appSettings.setContinueListeningUpdated(false);
        if (this.activity.appSettings != null && this.activity.appSettings.isContinueListeningEnabled()) {
            RequestManager.execute(new HomeAudioCacheLoader(this.activity));
        }
    }
}
