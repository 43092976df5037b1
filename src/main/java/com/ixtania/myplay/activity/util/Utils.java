package com.ixtania.myplay.activity.util;

import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;

/**
 * Checks of the main screen.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Whether the main screen skips waiting for the details check and setup, which need the
     * server: so it does while the app runs in offline mode.
     */
    public static boolean skipChecks() {
        return AppPreferences.getInstance(IxtaniaApplication.getInstance()).isOfflineMode();
    }
}
