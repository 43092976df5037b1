/*
 * Handles the subscription status check for MainActivity. A loading dialog is shown on start and
 * hidden on failure and in every branch for request 200073, the only request id processed. An
 * active plan sets the subscribed flag, then either completes the action waiting on the check or
 * broadcasts notify_adapter. An inactive or missing plan reports the status as false, and a
 * missing response aborts any waiting action.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Intent;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionStatusResponse;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;

import java.util.Map;

class SubscriptionCheckCallback implements ResponseListener {
    final MainActivity activity;

    SubscriptionCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int request, ApiRequest.ErrorType error, String extraInfo) {
        activity.hideLoadingDialog();
    }

    @Override
    public void onStart(int request) {
        activity.showLoadingDialog(R.string.please_wait);
    }

    @Override
    public void onSuccess(int request, Map<String, Object> data) {
        if (request == 200073) {
            SubscriptionStatusResponse responseResult = (SubscriptionStatusResponse) data.get("response_key_subscription_check");
            if (responseResult != null) {
                // Status 1 counts as active; a null plan or any other status takes the else
                // branch.
                if (responseResult.getPlan() != null && responseResult.getPlan().getStatus() == 1) {
                    activity.appPreferences.setSubscribed(true);
                    AppPreferences appPreferences = activity.appPreferences;
                    // The current key is recorded as last checked in both plan branches, whether
                    // or not the plan is active.
                    appPreferences.setLastCheckedSubscriptionKey(appPreferences.getCurrentSubscriptionKey());
                    // The flag is cleared before completing so the waiting action runs only once.
                    if (activity.pendingSubscriptionAction) {
                        activity.pendingSubscriptionAction = false;
                        activity.completePendingAction(false);
                    } else {
                        Intent preferenceintent = new Intent();
                        preferenceintent.setAction("notify_adapter");
                        activity.sendBroadcast(preferenceintent);
                    }
                    activity.hideLoadingDialog();
                } else {
                    AppPreferences appPreferences = activity.appPreferences;
                    appPreferences.setLastCheckedSubscriptionKey(appPreferences.getCurrentSubscriptionKey());
                    activity.onSubscriptionStatusChanged(false);
                    activity.hideLoadingDialog();
                }
            } else {
                // Without a response the key is not recorded, and a waiting action is aborted
                // instead of completed.
                if (activity.pendingSubscriptionAction) {
                    activity.pendingSubscriptionAction = false;
                    activity.abortPendingAction();
                }
                activity.hideLoadingDialog();
            }
        }
    }
}
