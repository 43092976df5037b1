package com.ixtania.myplay.activity.util;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Whether a screen of the app is in front: screens report when they resume and stop, and when
 * the user leaves them (home key) rather than moving to another screen of the app.
 */
public class AppVisibilityTracker {

    private static AppVisibilityTracker instance;

    private final Set<Activity> resumedScreens = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private boolean userLeft = false;

    private AppVisibilityTracker() {
    }

    public static synchronized AppVisibilityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AppVisibilityTracker();
        }
        return instance;
    }

    public synchronized void onResume(Activity activity) {
        resumedScreens.add(activity);
        userLeft = false;
    }

    public synchronized void onStop(Activity activity) {
        resumedScreens.remove(activity);
    }

    public synchronized void onUserLeave(boolean left, Activity activity) {
        userLeft = left;
        AppLogger.info("AppVisibilityTracker", "User left " + (activity != null ? activity.getClass().getSimpleName() : ""));
    }

    public synchronized boolean isAppVisible() {
        return !resumedScreens.isEmpty() && !userLeft;
    }

    public synchronized boolean hasUserLeft() {
        return userLeft;
    }
}
