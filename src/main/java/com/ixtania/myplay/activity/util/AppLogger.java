package com.ixtania.myplay.activity.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;

/**
 * The app's log front (one level per method, tag and message or the exception) and the small
 * device checks that callers make through it: network and Wi-Fi state, whether ads are on for
 * this user, whether an activity can still take views, the screen kind.
 */
public class AppLogger {

    private static final String TAG = "AppLogger";

    private AppLogger() {
    }

    /** Logs a debug line under the default tag. */
    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** Logs a debug line. */
    public static void log(String tag, String message) {
        Log.d(tagOf(tag), String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tagOf(tag), String.valueOf(message));
    }

    public static void verbose(String tag, String message) {
        Log.v(tagOf(tag), String.valueOf(message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(tagOf(tag), String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tagOf(tag), String.valueOf(message));
    }

    /** Logs a caught exception with its stack trace; a null one is ignored. */
    public static void logException(Throwable throwable) {
        if (throwable != null) {
            Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
        }
    }

    /** Logs which activity is showing. */
    public static void logActivity(Activity activity) {
        Log.d(TAG, activity == null ? "no activity" : activity.getClass().getSimpleName());
    }

    private static String tagOf(String tag) {
        return tag == null || tag.length() == 0 ? TAG : tag;
    }

    /** True when the device has a connected (or connecting) network. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /** True when the active network is Wi-Fi and connected. */
    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * True when ads are shown to this user: the user's plan (or the free tier) has ads on, as
     * the subscription status last stored it.
     */
    public static boolean isAdsEnabled(Context context) {
        return context != null && AppPreferences.getInstance(context).isAdsEnabled();
    }

    /**
     * Promotions (the promo units of the home screen) come from the server, so they are on only
     * while the app is not in offline mode.
     */
    public static boolean isPromoEnabled(Context context) {
        return context != null && !AppPreferences.getInstance(context).isOfflineMode();
    }

    /** A promotion can be fetched now: the device is online. */
    public static boolean isPromoReady(Context context) {
        return isNetworkAvailable(context);
    }

    /** True while the activity exists and is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** True on a large (tablet) screen. */
    public static boolean isTablet(Context context) {
        return context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape(Context context) {
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
