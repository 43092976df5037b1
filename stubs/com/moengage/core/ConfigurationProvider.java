/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored state, in its own shared preferences.
 */
public class ConfigurationProvider {

    private static ConfigurationProvider instance;

    private final SharedPreferences prefs;

    private ConfigurationProvider(Context context) {
        prefs = context.getSharedPreferences("moengage_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigurationProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigurationProvider(context.getApplicationContext());
        }
        return instance;
    }

    public long getLastPushAmpSyncTime() {
        return prefs.getLong("push_amp_last_sync", 0L);
    }

    public void setLastPushAmpSyncTime(long time) {
        prefs.edit().putLong("push_amp_last_sync", time).apply();
    }

    public boolean isPushDisabled() {
        return prefs.getBoolean("push_disabled", false);
    }

    public String getPushToken() {
        return prefs.getString("push_token", null);
    }

    public boolean isPushTokenSent() {
        return prefs.getBoolean("push_token_sent", false);
    }

    /**
     * A new token counts as not yet sent.
     */
    public void savePushToken(String token) {
        prefs.edit().putString("push_token", token).putBoolean("push_token_sent", false).apply();
    }

    public void setPushTokenSent(boolean sent) {
        prefs.edit().putBoolean("push_token_sent", sent).apply();
    }
}
