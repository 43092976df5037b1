package tracking.sdk.analytics.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.database.Database;
import app.event.tracking.AppInfo;
import app.event.tracking.EventParams;
import app.event.tracking.EventTracker;
import device.info.DeviceManager;

/**
 * Entry point of the event-tracking SDK: registers this device (DeviceManager, POST
 * baseUrl/device) and queues events in SQLite until they are posted (EventTracker, POST
 * baseUrl/event). The server's base URL is a setting given with setBaseUrl before init.
 */
public final class AnalyticsSdk {

    private static AnalyticsSdk instance;
    private static String baseUrl;

    private final DeviceManager deviceManager;
    private final EventTracker eventTracker;
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ForegroundCallbacks();

    /**
     * The server the SDK posts to; read by init.
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * Opens the SDK's database, loads the device's registration and sends the events still
     * stored; the device registers (or updates) when the app comes to the foreground. product names the app for the log only; the server knows it by appKey.
     * Events are sent only while enabled.
     */
    public static synchronized void init(Application application, String appKey, String serviceId,
                                         String affId, String product, boolean enabled) {
        Database.init(application);
        instance = new AnalyticsSdk(application, appKey, serviceId, affId, enabled);
        android.util.Log.d("AnalyticsSdk", "init " + product + " -> " + baseUrl);
    }

    public static synchronized AnalyticsSdk getInstance() {
        if (instance == null)
            throw new IllegalStateException("AnalyticsSdk.init was not called");
        return instance;
    }

    private AnalyticsSdk(Application application, String appKey, String serviceId, String affId, boolean enabled) {
        deviceManager = new DeviceManager(application, appKey, serviceId, affId, baseUrl);
        eventTracker = new EventTracker(application, baseUrl);
        eventTracker.setEnabled(enabled);
        if (deviceManager.getAdId() != null)
            eventTracker.setAdId(deviceManager.getAdId());
        deviceManager.setAdIdListener(eventTracker);
    }

    /**
     * To register with the Application: each return to the foreground sends the device's pending
     * registration or update.
     */
    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public void sendAppLaunchEvent() {
        trackEvent(new EventParams("APP_LAUNCH"));
    }

    /**
     * The logged in user: id, name and login type, sent as a user update of the device.
     */
    public void sendLoginEvent(String userId, String userName, String loginType) {
        deviceManager.setUserInfo(userId, userName, loginType);
    }

    /**
     * Back to the guest user.
     */
    public void logout() {
        deviceManager.setUserInfo(null, null, null);
    }

    public void updateFcmToken(String token) {
        deviceManager.updateToken(token);
    }

    public void updateAffiliateId(String affId) {
        deviceManager.setAffId(affId);
    }

    /**
     * Stores the event with the current device, app and user values, then sends what is queued.
     */
    public void trackEvent(EventParams params) {
        eventTracker.track(params, new AppInfo(deviceManager.buildParamMap()));
    }

    private final class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
        private int started;

        @Override
        public void onActivityStarted(Activity activity) {
            if (started++ == 0)
                deviceManager.registerOrUpdate();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (started > 0)
                started--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
