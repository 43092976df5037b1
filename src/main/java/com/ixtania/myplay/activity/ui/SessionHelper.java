package com.ixtania.myplay.activity.ui;

import android.content.Context;

import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionStatusResponse;

import java.util.Map;

/**
 * The subscriber status check HomeActivity starts at setup: the server's subscription status is
 * copied into the preferences, and a reply marks the check done, so it is not asked again.
 */
final class SessionHelper {

    private SessionHelper() {
    }

    static void checkSubscriberStatus(Context context) {
        final DataManager dataManager = DataManager.getInstance(context);
        final AppPreferences preferences = AppPreferences.getInstance(context);
        dataManager.fetchUserStatus(new ResponseListener() {
            @Override
            public void onStart(int requestId) {
            }

            @Override
            public void onSuccess(int requestId, Map<String, Object> data) {
                dataManager.updateSubscriptionStatus(data == null ? null
                        : (SubscriptionStatusResponse) data.get("response_key_subscription_check"));
                preferences.setSubscriberStatusChecked(true);
            }

            @Override
            public void onFailure(int requestId, ApiRequest.ErrorType errorType, String message) {
            }
        }, "subscription");
    }
}
