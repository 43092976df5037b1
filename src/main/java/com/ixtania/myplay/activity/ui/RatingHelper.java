package com.ixtania.myplay.activity.ui;

import android.app.Activity;

import com.ixtania.myplay.activity.util.AppRater;

/**
 * The rate-the-app action: it opens the app's store page, when rating is switched on
 * (R.string.rate_app_on_off).
 */
class RatingHelper {
    private static boolean enabled;

    static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    void rateApp(Activity activity) {
        if (enabled) {
            new AppRater(activity).openStorePage(activity);
        }
    }
}
