package com.ixtania.myplay.activity.ui.inappprompts;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * Tells a subscriber, at the first playback (CachingSettings.shouldShowCachingPrompt decides
 * when), that they can save songs on the device and play them offline.
 */
public class CachePrompt {
    private final Activity activity;

    public CachePrompt(Activity activity) {
        this.activity = activity;
    }

    public void show(boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(AppUtils.getTranslatedText(activity,
                        activity.getString(R.string.caching_prompt_message)))
                .setPositiveButton(AppUtils.getTranslatedText(activity, activity.getString(R.string.ok)), null)
                .setCancelable(cancelable)
                .show();
    }
}
