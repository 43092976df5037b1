/*
 * Drives AppRater's "remind me later" path. The rater's package-named preferences are backdated
 * six days so a prompt is due. The later button on the shown dialog is then clicked. Finally, the
 * stored APPIRATER_REMINDER_REQUEST_DATE is moved back three days, past the two-day wait, so
 * promptIfDue shows the dialog again.
 */
package com.ixtania.myplay.activity.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.ixtania.music.songs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rate-the-app dialog's "remind me later". */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    @Test
    public void remindLaterWaitsTwoDaysThenAsksAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences state = activity.getSharedPreferences(activity.getPackageName(), 0);
        // One day is 86,400,000 ms, kept in long so the 6-day and 3-day products don't overflow
        // int.
        long day = 24L * 3600 * 1000;
        int version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        state.edit().putInt("APPIRATER_CURRENT_VERSION", version)
                .putLong("APPIRATER_FIRST_USE_DATE", System.currentTimeMillis() - 6 * day).commit();
        assertTrue(new AppRater(activity).promptIfDue(true));

        ShadowDialog.getLatestDialog().findViewById(R.id.appirater_rate_later_button).performClick();
        // Right after the click, the reminder date is now, so no prompt is due.
        assertFalse(new AppRater(activity).promptIfDue(true));

        // Three days later.
        long remindedAt = state.getLong("APPIRATER_REMINDER_REQUEST_DATE", -1L);
        // The saved reminder time moves back by 3 days. That is more than the two-day wait, so the
        // prompt is due again.
        state.edit().putLong("APPIRATER_REMINDER_REQUEST_DATE", remindedAt - 3 * day).commit();
        assertTrue(new AppRater(activity).promptIfDue(true));
    }
}
