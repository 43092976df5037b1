/*
 * Shows a sign-in dialog, only on the root activity and only when the user is logged out and
 * AppPreferences says sign-in is required. The positive button opens the login screen through
 * AppUtils.showLogin, and the negative button just closes the dialog. The result tells the caller
 * whether the dialog went up.
 */
package com.ixtania.myplay.activity.ui.inappprompts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * Asks a logged-out user to sign in, where the app requires sign-in (AppPreferences
 * requiresSignIn, the flag the home screen's actions check too). Its button opens the login
 * screen.
 */
public class SocialLoginPrompt {
    private final Activity activity;

    public SocialLoginPrompt(Activity activity) {
        this.activity = activity;
    }

    /** True when the prompt was shown. */
    public boolean showIfNeeded(boolean isRootActivity) {
        // A finishing activity cannot show a dialog, so it is checked together with the root flag
        // before any preferences are read.
        if (!isRootActivity || activity == null || activity.isFinishing()) {
            return false;
        }
        AppPreferences preferences = AppPreferences.getInstance(activity);
        if (preferences.isUserLoggedIn() || !preferences.requiresSignIn()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(AppUtils.getTranslatedText(activity,
                        activity.getString(R.string.social_login_prompt_message)))
                .setPositiveButton(AppUtils.getTranslatedText(activity,
                        activity.getString(R.string.global_menu_button_sign_in1)),
                        new SignInClickListener(activity))
                .setNegativeButton(AppUtils.getTranslatedText(activity,
                        activity.getString(R.string.txt_trivia_btn_not_now)), null)
                .show();
        return true;
    }

    /**
     * Static, and it keeps only the activity it was given, so the listener holds no reference to
     * the prompt object.
     */
    static class SignInClickListener implements DialogInterface.OnClickListener {
        final Activity activity;

        SignInClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            AppUtils.showLogin(activity);
        }
    }
}
