package com.ixtania.myplay.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity the app last brought up, so code without an activity of its own (a
 * startup task, a dialog shown from a callback) can show something over it. Held weakly: a
 * finished activity is not kept alive.
 */
public final class ActivityTracker {

    private static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);

    private ActivityTracker() {
    }

    /** The activity was created: from now on it is the current one. */
    public static synchronized void onActivityCreated(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }

    /** The activity last created, or null when there is none or it has been collected. */
    public static synchronized Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
