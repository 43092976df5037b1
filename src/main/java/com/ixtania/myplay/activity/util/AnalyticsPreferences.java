package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the analytics wrappers remember between runs, such as the last user property sent to
 * Amplitude.
 */
public class AnalyticsPreferences {

    private static final String PREFERENCES_NAME = "analytics_preferences";

    private static AnalyticsPreferences instance;

    private final SharedPreferences preferences;

    private AnalyticsPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AnalyticsPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsPreferences(context);
        }
        return instance;
    }

    /**
     * The stored text, or "" when there is none.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
