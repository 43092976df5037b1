package com.ixtania.myplay.activity.ui.inappprompts;

import android.app.Activity;

/**
 * The general in-app prompt of the home screen, tried after the rating and sign-in prompts. The
 * code stores no prompt for it to show (nothing writes or reads a pending user prompt), so there
 * is never one due and it shows nothing.
 */
public class UserPromptDialog {
    private final Activity activity;

    public UserPromptDialog(Activity activity) {
        this.activity = activity;
    }

    /** True when a prompt was shown; with no stored prompt, never. */
    public boolean showIfNeeded(boolean isRootActivity, boolean force) {
        return false;
    }
}
