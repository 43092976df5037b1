/*
 * Checks the two home prompts on a bare Robolectric activity. showIfNeeded returns whether a
 * dialog was shown, and ShadowDialog.getLatestDialog exposes that dialog. The rating prompt keeps
 * its counters in SharedPreferences named after the package, and the test writes APPIRATER_ keys
 * there directly to move its clock. The sign-in prompt reads the "app_preferences" file and the
 * logged-in state of AppPreferences.
 */
package com.ixtania.myplay.activity.ui.inappprompts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's prompts: when each one shows, which decides whether the next is tried. */
@RunWith(RobolectricTestRunner.class)
public class InAppPromptsTest {
    private Activity activity;
    /**
     * This is the package-named preferences file that the rating prompt reads and writes its use
     * count and dates in.
     */
    private SharedPreferences raterState;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        raterState = activity.getSharedPreferences(activity.getPackageName(), 0);
        AppPreferences.refresh(activity);
    }

    @Test
    public void ratingPromptCountsTheLaunchAndShowsOnlyWhenDue() throws Exception {
        // A first launch counts a use; it is too early to ask.
        assertFalse(new AppRatingPrompt(activity).showIfNeeded(true));
        // One call of showIfNeeded adds exactly one use, from 0 to 1.
        assertEquals(1, raterState.getInt("APPIRATER_USE_COUNT", 0));
        assertNull(ShadowDialog.getLatestDialog());

        // Six days after the first use the dialog is due and shown.
        int version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        // The installed versionCode is stored along with a first-use date six days back.
        // 6L*24*3600*1000 is 518,400,000 ms, and the L keeps the product in long.
        raterState.edit().putInt("APPIRATER_CURRENT_VERSION", version)
                .putLong("APPIRATER_FIRST_USE_DATE", System.currentTimeMillis() - 6L * 24 * 3600 * 1000)
                .commit();
        assertTrue(new AppRatingPrompt(activity).showIfNeeded(true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        // Once the user has declined, it never shows again.
        raterState.edit().putBoolean("APPIRATER_DECLINED_TO_RATE", true).commit();
        // The declined flag wins even though the six-day date still makes the prompt due.
        assertFalse(new AppRatingPrompt(activity).showIfNeeded(true));
    }

    @Test
    public void signInPromptShowsOnlyToLoggedOutUsersWhereSignInIsRequired() {
        SharedPreferences settings = activity.getSharedPreferences("app_preferences", 0);
        // Without requires_sign_in set, a logged-out user is not asked.
        assertFalse(new SocialLoginPrompt(activity).showIfNeeded(true));

        settings.edit().putBoolean("requires_sign_in", true).commit();
        assertTrue(new SocialLoginPrompt(activity).showIfNeeded(true));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Once logged in, the user is not asked, even with requires_sign_in still true.
        AppPreferences.getInstance(activity).setLoggedIn(true);
        assertFalse(new SocialLoginPrompt(activity).showIfNeeded(true));
    }
}
