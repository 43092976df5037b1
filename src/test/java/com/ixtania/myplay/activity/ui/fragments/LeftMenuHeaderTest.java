/*
 * One test writes a signed-in user into the app preferences, starts the home screen, and reads the
 * two lines of the left menu's header.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The left menu's header names a signed-in user, with the email under the name. */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuHeaderTest {

    @Test
    public void signedInUsersEmailShowsUnderTheName() throws Exception {
        AppUnderTest run = new AppUnderTest();
        try {
            // Signed in as a sign-in leaves it: a real user with a session, named, with an email.
            AppPreferences prefs = AppPreferences.getInstance(run.app);
            // Every preference is written before run.home() builds the activity, so the header
            // reads them when it is first filled.
            prefs.setLoggedIn(true);
            prefs.setRealUserFlag(true);
            prefs.setSilentUserId("76");
            prefs.setUserId("77");
            prefs.setSessionToken("token-77");
            prefs.setFirstName("Ann");
            prefs.setLastName("Lee");
            prefs.setUserEmail("ann@example.com");
            HomeActivity home = run.home();
            // The header view may not be inflated as soon as the activity exists, so the test
            // waits until it is found.
            AppUnderTest.idleUntil(() -> home.findViewById(R.id.mdTextSecondary) != null);
            TextView email = home.findViewById(R.id.mdTextSecondary);
            // The primary line joins the first and last names with one space.
            assertEquals("Ann Lee", ((TextView) home.findViewById(R.id.mdTextPrimary)).getText().toString());
            assertEquals("ann@example.com", email.getText().toString());
            assertEquals(View.VISIBLE, email.getVisibility());
        } finally {
            run.stop();
        }
    }
}
