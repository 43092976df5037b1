package com.ixtania.myplay.activity.util;

import android.app.Activity;
import android.content.Context;

/**
 * Whether a screen of the app is in front: screens report when they resume and stop, and when
 * the user leaves them (home key) rather than moving to another screen of the app.
 */
public class AppVisibilityTracker {

    private static AppVisibilityTracker instance;

    private int resumedScreens = 0;
    private boolean userLeft = false;

    private AppVisibilityTracker() {
    }

    public static synchronized AppVisibilityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AppVisibilityTracker();
        }
        return instance;
    }

    public synchronized void onResume() {
        resumedScreens++;
        userLeft = false;
    }

    public synchronized void onStop() {
        if (resumedScreens > 0) {
            resumedScreens--;
        }
    }

    public synchronized void onUserLeave(boolean left, Activity activity) {
        userLeft = left;
        AppLogger.info("AppVisibilityTracker", "User left " + (activity != null ? activity.getClass().getSimpleName() : ""));
    }

    public synchronized boolean isAppVisible() {
        return resumedScreens > 0 && !userLeft;
    }

    public synchronized boolean hasUserLeft() {
        return userLeft;
    }
}
