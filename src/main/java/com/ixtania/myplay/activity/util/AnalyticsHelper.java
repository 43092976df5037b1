/*
 * Sends play and search events and user properties to Firebase Analytics and starts a Firebase
 * Remote Config fetch. Each helper takes a Context only to reach the shared FirebaseAnalytics
 * instance through getAnalytics. The stream helpers build a Bundle from a caller's parameter map:
 * keys pass through sanitizeKey, and logStream keeps only keys that isTrackedKey accepts. Source
 * paths are split into numbered keys so that the newest entry comes first, both in logStream and
 * in putSourceParams. Most helpers catch failures and report them to AppLogger, so a bad parameter
 * or analytics error does not reach the caller.
 */
package com.ixtania.myplay.activity.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {


    /**
     * Sets the Firebase user property called name to message; no event is sent.
     */
    public static void logEvent(Context context, String name, String message) {
        getAnalytics(context).setUserProperty(name, message);
    }

    /**
     * Sets the Firebase user ID to name; no event is sent.
     */
    public static void logEventName(Context context, String name) {
        getAnalytics(context).setUserId(name);
    }

    /**
     * FirebaseAnalytics.getInstance returns the app-wide instance, so callers need not keep a
     * reference.
     */
    private static FirebaseAnalytics getAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    public static void logBundle(Context context, Bundle bundle) {
        logStreamEvent(context, bundle);
    }

    /**
     * A "stream" event whose parameters the caller has already put in the bundle.
     */
    public static void logStreamEvent(Context context, Bundle bundle) {
        // Any failure is sent to AppLogger instead of reaching the caller.
        try {
            getAnalytics(context).logEvent("stream", bundle);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Sends one content_type parameter. This helper has no try/catch, so an exception from the
     * analytics call reaches the caller.
     */
    public static void logSearchMoreClick(Context context, String contentType) {
        String name = "search_more_click";
        Bundle bundle = new Bundle();
        bundle.putString("content_type", contentType);
        getAnalytics(context).logEvent(name, bundle);
    }

    /**
     * Copies every entry of params as a string, then adds device model, app version and brand.
     * These are written after the caller's entries, so a caller key with the same sanitized name
     * is overwritten.
     */
    public static void logStreamStart(Context context, HashMap<String, Object> params) {
        try {

            String name = "stream_start";
            Bundle bundle = new Bundle();
            for (Map.Entry<String, Object> entry : params.entrySet()) {

                // Each entry has its own try, so one bad entry is logged and skipped while the
                // rest are still sent. A null value becomes the string "null" through
                // String.valueOf.
                try {
                    String key = sanitizeKey(entry.getKey());
                    String value = String.valueOf(entry.getValue());
                    bundle.putString(key, value);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }

            }

            // Device data has its own try, so if DataManager fails the event is still sent, with
            // the brand but without model or version.
            try {
                DataManager dataManager = DataManager.getInstance(context);
                String deviceModel = dataManager.getDeviceInfo().getDeviceModel();
                // The model key is added only when the model is non-empty.
                if (!TextUtils.isEmpty(deviceModel))
                    bundle.putString(sanitizeKey(CommonAnalytics.deviceModel), dataManager.getDeviceInfo().getDeviceModel());

                bundle.putString("app_version", DataManager.getAppVersionName(context));
            } catch (Exception e) {
                AppLogger.logException(e);
            }

            // The brand comes straight from Build.MANUFACTURER and is added on every successful
            // pass.
            bundle.putString(sanitizeKey(CommonAnalytics.deviceBrand), android.os.Build.MANUFACTURER);

            getAnalytics(context).logEvent(name, bundle);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Turns each space and slash into an underscore, e.g. "Year of Release" becomes
     * "Year_of_Release", which isTrackedKey then accepts. A null key throws, and the caller's
     * per-entry catch logs it.
     */
    private static String sanitizeKey(String key) {
        return key.replaceAll(" ", "_").replaceAll("/", "_");
    }

    public static void logStream(Context context, HashMap<String, Object> params) {
        try {

            String name = "stream";
            Bundle bundle = new Bundle();
            for (Map.Entry<String, Object> entry : params.entrySet()) {

                try {
                    String key = sanitizeKey(entry.getKey());
                    String value;
                    // Keys that isTrackedKey rejects are dropped without being logged.
                    if (isTrackedKey(key)) {
                        if (key.equalsIgnoreCase(CommonAnalytics.source)) {
                            String sourceValue = String.valueOf(entry.getValue());
                            // A comma-separated source path is split and read from its last
                            // element backwards, so the newest entry gets suffix 1. For example
                            // "Home, Search, Album" gives key1=Album, key2=Search, key3=Home.
                            if (sourceValue.contains(", ")) {
                                String[] values = sourceValue.split(", ");
                                int index = 1;

                                for (int i = values.length - 1; i >= 0; i--) {
                                    // The index stops at 6, so at most six source keys are written
                                    // and older path entries are discarded.
                                    if (index < 7) {
                                        value = values[i];
                                        bundle.putString(key + index, value);
                                        index++;
                                    } else
                                        break;

                                }

                            } else {
                                // A single source value with no ", " separator still gets the
                                // numbered key with suffix 1.
                                value = sourceValue;
                                bundle.putString(key + "1", value);
                            }

                        } else {
                            value = String.valueOf(entry.getValue());
                            bundle.putString(key, value);
                        }
                    }


                } catch (Exception e) {
                    AppLogger.logException(e);
                }

            }


            getAnalytics(context).logEvent(name, bundle);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Compares the sanitized key against the accepted names, ignoring case.
     */
    private static boolean isTrackedKey(String key) {

        return key.equalsIgnoreCase("Last_Source")
                || key.equalsIgnoreCase("Bucket_Name")
                || key.equalsIgnoreCase("Song_Name")
                || key.equalsIgnoreCase("Source_Name")
                || key.equalsIgnoreCase("Genre")
                || key.equalsIgnoreCase("Language")
                || key.equalsIgnoreCase("Year_of_Release")
                || key.equalsIgnoreCase("Singer")
                || key.equalsIgnoreCase("Connection_Type")
                || key.equalsIgnoreCase("Login_Status")
                || key.equalsIgnoreCase("Subscription_Status")
                || key.equalsIgnoreCase("Consumption_Type")
                || key.equalsIgnoreCase("Content_Type")
                || key.equalsIgnoreCase("Duration")
                || key.equalsIgnoreCase("Percentage_Completion")
                || key.equalsIgnoreCase("Content_ID")
                || key.equalsIgnoreCase("Album_ID")
                || key.equalsIgnoreCase("Playlist_ID")
                || key.equalsIgnoreCase("Label")
                || key.equalsIgnoreCase(CommonAnalytics.source);

    }


    /**
     * Writes source1 onward from a source path, newest entry first. If screenSource is non-empty
     * it becomes source1 and the list starts at source2. Example: screenSource "Home" and list [A,
     * Home, B] give source1=Home, source2=B and source3=A. At most seven keys are written. Nothing
     * is written when AppUtils.isEmpty reports the list empty.
     */
    public static void putSourceParams(Bundle bundle, ArrayList<String> arrayList, String screenSource) {
        if (!AppUtils.isEmpty(arrayList)) {
            int index = 1;
            ArrayList<String> values = new ArrayList<>();
            if (!TextUtils.isEmpty(screenSource)) {
                values.add(screenSource);
                bundle.putString("source1", screenSource);
                index = 2;
            }
            for (int i = arrayList.size() - 1; i >= 0; i--) {
                if (index <= 7) {
                    String value = arrayList.get(i);
                    // A repeated value is skipped without using up an index, so the numbers stay
                    // consecutive.
                    if (values.contains(value)) continue;
                    bundle.putString("source" + index, value);
                    index++;
                    values.add(value);
                } else
                    break;

            }

        }
    }

    public static void setupAnalytics(Context context) {
    }

    /**
     * A minimum fetch interval of 0 lets each call fetch from the server instead of reusing an
     * earlier fetch. The result goes to RemoteConfigFetchListener along with the config and
     * activity.
     */
    public static void fetchRemoteConfig(Activity activity) {
        FirebaseRemoteConfigSettings.Builder configSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        configSettingsBuilder.setMinimumFetchIntervalInSeconds(0L);
        FirebaseRemoteConfigSettings settings = configSettingsBuilder.build();

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettingsAsync(settings);
        remoteConfig.fetchAndActivate().addOnCompleteListener(new RemoteConfigFetchListener(remoteConfig,activity));
    }

    public static void logStreamLocal(Context context) {
        try {

            String name = "stream_local";
            // Sends stream_local with no parameters by passing a null bundle.
            getAnalytics(context).logEvent(name, (Bundle) null);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
