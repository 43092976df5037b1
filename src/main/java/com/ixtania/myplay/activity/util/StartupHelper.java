package com.ixtania.myplay.activity.util;

import android.app.Activity;
import android.content.Context;

import com.ixtania.myplay.activity.ads.DataManager;

/** The start-up work of the home screen that runs off the main thread. */
public final class StartupHelper {

    private StartupHelper() {
    }

    /** Sends the play events kept while they could not be sent, and prefetches the listing images. */
    public static void runStartupTasks(Context context, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DataManager.getInstance(context).onFirstLaunch(context);
    }
}
