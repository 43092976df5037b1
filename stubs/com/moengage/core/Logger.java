/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core;

import android.util.Log;

public final class Logger {

    private static final String TAG = "MoEngage";

    private Logger() {
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void severe(String message, Throwable t) {
        Log.wtf(TAG, message, t);
    }
}
