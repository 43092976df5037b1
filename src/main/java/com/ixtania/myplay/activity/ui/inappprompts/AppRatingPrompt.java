package com.ixtania.myplay.activity.ui.inappprompts;

import android.app.Activity;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppRater;

/**
 * The rate-the-app prompt of the home screen. When it is due is AppRater's to decide (use counts,
 * significant events, reminders, a declined or given rating); the prompt is off when
 * R.string.rate_app_on_off says so.
 */
public class AppRatingPrompt {
    private final Activity activity;

    public AppRatingPrompt(Activity activity) {
        this.activity = activity;
    }

    /** Counts this start as a use and shows the rating dialog when due; true when it was shown. */
    public boolean showIfNeeded(boolean isRootActivity) {
        if (activity == null || activity.isFinishing()
                || !Boolean.parseBoolean(activity.getString(R.string.rate_app_on_off))) {
            return false;
        }
        return new AppRater(activity).promptIfDue(isRootActivity);
    }
}
