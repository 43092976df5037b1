package com.ixtania.myplay;

import android.app.Application;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.ixtania.myplay.activity.util.analytics.AnalyticsTracker;
import com.ixtania.myplay.activity.util.analytics.AppsFlyerTracker;

/**
 * The app's push-messaging service: keeps the push token the platform hands it and hands it to the
 * trackers that need it (the event-tracking SDK's device record and AppsFlyer's uninstall tracking).
 */
public class MyFcmMessageListenerService extends FirebaseMessagingService {

    private static Context appContext;
    private static String token;

    public static void initialize(Application application) {
        appContext = application.getApplicationContext();
    }

    /**
     * A new push token for this install.
     */
    @Override
    public void onNewToken(String newToken) {
        synchronized (MyFcmMessageListenerService.class) {
            token = newToken;
            AnalyticsTracker.updateFcmToken(newToken);
            if (appContext != null) {
                AppsFlyerTracker.updateUninstallToken(appContext, newToken);
            }
        }
    }

    /**
     * The user changed: the token known so far goes out again with the new user.
     */
    public static synchronized void updateUserId(Context context) {
        if (token != null) {
            AnalyticsTracker.updateFcmToken(token);
        }
    }
}
