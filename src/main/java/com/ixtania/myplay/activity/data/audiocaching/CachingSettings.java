package com.ixtania.myplay.activity.data.audiocaching;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the player offers offline saving: once, to a subscriber (the only users who may save).
 */
public class CachingSettings {

    static final String PREFS = "caching_settings";
    static final String KEY_PROMPT_SHOWN = "caching_prompt_shown";

    /**
     * True the first time a subscriber starts playback; the prompt then counts as shown.
     */
    public static synchronized boolean shouldShowCachingPrompt(Context context) {
        if (context == null || !SubscriptionChecker.isSubscribed(context)) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_PROMPT_SHOWN, false)) {
            return false;
        }
        prefs.edit().putBoolean(KEY_PROMPT_SHOWN, true).apply();
        return true;
    }
}
