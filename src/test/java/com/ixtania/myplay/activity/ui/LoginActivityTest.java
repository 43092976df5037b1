/*
 * Drives the sign-in screen under Robolectric against the test app's server. Each test passes the
 * terms step, fills the form's fields in order, and waits for the screen to finish with RESULT_OK
 * before reading what the preferences kept. A new AppUnderTest is made before each test and
 * stopped after it, so one test's server and settings don't reach the next. The sign-out test runs
 * the same helpers from a request made by the home screen, then walks the left menu and confirms
 * the dialog. The last test stops the server before submitting, so that the app shows its
 * no-connectivity alert.
 */
package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.ixtania.music.songs.R;
import androidx.appcompat.app.AlertDialog;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.fragments.LeftMenuFragment;
import com.ixtania.myplay.activity.ui.widgets.otpview.OtpView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in from the terms step: the e-mail form, and the mobile form that asks for the sent code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Made anew for each test; its server is what the unreachable-server test stops.
     */
    private AppUnderTest run;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        run = new AppUnderTest();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens sign-in, accepts the terms on their screen and taps the given login button. */
    private LoginActivity open(int button) {
        // The terms button starts the terms screen instead of showing it in place, so its intent
        // is read from the shadow and used to build a second activity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        login.findViewById(R.id.login_terms_continue).performClick();
        Intent terms = shadowOf(login).getNextStartedActivity();
        ActivityTermsOfUse termsScreen = Robolectric.buildActivity(ActivityTermsOfUse.class, terms).setup().get();
        termsScreen.findViewById(R.id.terms_check).performClick();
        termsScreen.findViewById(R.id.terms_accept).performClick();
        // Hands the terms screen's result code back to the login with the same intent, as the
        // system would; idling then runs what the result posts before the login button is tapped.
        shadowOf(login).receiveResult(terms, shadowOf(termsScreen).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(button).performClick();
        // The click may post the form's setup to the main looper; idling makes the fields exist
        // before submit counts them.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /**
     * Fills the form's fields by position, so values must follow the field order: e-mail and
     * password for sign-in; name, e-mail, password and confirmation for sign-up; one number for
     * mobile.
     */
    private static void submit(Activity login, String... values) {
        LinearLayout fields = login.findViewById(R.id.login_ixtania_signup_fields_container);
        // Fails at once if the number of fields and values differ, for example when the form still
        // has 2 fields where sign-up needs 4.
        assertEquals(values.length, fields.getChildCount());
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(values[i]);
        }
        login.findViewById(R.id.login_ixtania_signup_button_login).performClick();
    }

    /**
     * Polls at most 50 rounds, each with 100 ms of real sleep for work off the main thread and 100
     * ms of looper time for what it posts back: about 5 s in all.
     */
    private static void waitFinished(Activity login) throws InterruptedException {
        for (int i = 0; i < 50 && !login.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A timeout does not fail inside the loop; it fails here, because the screen is not
        // finishing.
        assertTrue("sign-in closes", login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void emailSignInStoresSignedInUser() throws Exception {
        LoginActivity login = open(R.id.login_btn_ixtania);
        submit(login, "ann@example.com", "secret");
        waitFinished(login);
        AppPreferences prefs = AppPreferences.getInstance(app);
        assertTrue(prefs.isRealUserFlag());
        // After an e-mail sign-in the current user id must be the partner user id.
        assertEquals(prefs.getPartnerUserId(), prefs.getUserId());
        assertEquals("ann@example.com", prefs.getUserEmail());
    }

    @Test
    public void signUpKeepsTheFormsNameAndASession() throws Exception {
        LoginActivity login = open(R.id.login_btn_ixtania);
        login.findViewById(R.id.txt_sign_up1).performClick();
        // Waits up to about 5 s for the form to switch to its four sign-up fields, because submit
        // asserts the exact count.
        for (int i = 0; i < 50 && ((LinearLayout) login.findViewById(R.id.login_ixtania_signup_fields_container)).getChildCount() != 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        submit(login, "Ann Lee", "ann@example.com", "secret", "secret");
        waitFinished(login);
        assertEquals("Ann Lee", AppPreferences.getInstance(app).getFirstName());
        // A non-empty session token shows that sign-up also started a session.
        assertTrue(!AppPreferences.getInstance(app).getSessionToken().isEmpty());
    }

    @Test
    public void mobileSignInAsksForTheSentCode() throws Exception {
        LoginActivity login = open(R.id.text_mobile_login);
        submit(login, "15550100");
        // The mobile form does not finish at once: it shows a code dialog, taken here as the
        // latest dialog.
        Dialog code = ShadowDialog.getLatestDialog();
        assertTrue(code.isShowing());
        ((OtpView) code.findViewById(R.id.otp_view)).setText("4321");
        // The entered code is confirmed with the dialog's register button; only then does the
        // sign-in screen finish.
        code.findViewById(R.id.button_register).performClick();
        waitFinished(login);
        assertTrue(AppPreferences.getInstance(app).isRealUserFlag());
        // The phone number is what ends up stored as the user's e-mail.
        assertEquals("15550100", AppPreferences.getInstance(app).getUserEmail());
    }

    /** Signed in from the left menu, its Sign out asks first; OK clears the session and the user and starts the app again. */
    @Test
    public void signOutFromTheLeftMenuClearsTheSession() throws Exception {
        HomeActivity home = run.home();
        AppPreferences prefs = AppPreferences.getInstance(app);
        // The silent user id is recorded first, because the sign-out check below compares against
        // it.
        AppUnderTest.idleUntil(() -> prefs.getSilentUserId() != null);
        home.onMenuItemSelected(null, "my_profile");
        // Choosing my_profile starts another activity; its intent is kept so that the result can
        // be delivered to the home after the sign-in below.
        Intent asked = shadowOf(home).getNextStartedActivity();
        // The sign-in itself runs in a separate LoginActivity built by open.
        LoginActivity login = open(R.id.login_btn_ixtania);
        submit(login, "ann@example.com", "secret");
        waitFinished(login);
        // Delivers the sign-in's success to the home against the kept request.
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView menu = home.findViewById(R.id.main_settings_expandablelistview);
        // Account is tapped first, so that its Sign out row is in the list.
        tapMenuRow(menu, "Account");
        tapMenuRow(menu, "Sign out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK of the confirmation dialog was tapped; idling runs the sign-out it starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(prefs.getSessionId());
        // Once signed out, the user id falls back to the silent user id.
        assertEquals(prefs.getSilentUserId(), prefs.getUserId());
        assertFalse(prefs.isUserLoggedIn());
        // Sign-out starts the app again from its splash activity.
        assertEquals(OnApplicationStartsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Scans every adapter position for a group or child row whose label key equals label, clicks
     * the first match and idles; it throws if none matches.
     */
    private static void tapMenuRow(ExpandableListView menu, String label) {
        for (int i = 0; i < menu.getCount(); i++) {
            Object row = menu.getItemAtPosition(i);
            if (row instanceof LeftMenuFragment.MenuGroup && label.equals(((LeftMenuFragment.MenuGroup) row).getLabelKey())
                    || row instanceof LeftMenuFragment.MenuItem2 && label.equals(((LeftMenuFragment.MenuItem2) row).getLabelKey())) {
                // getChildAt counts only the visible rows, so the adapter position is shifted by
                // the first visible position to reach the row's view.
                menu.performItemClick(menu.getChildAt(i - menu.getFirstVisiblePosition()), i, menu.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(label + " is not in the menu");
    }

    @Test
    public void unreachableServerGetsTheAppsMessage() throws Exception {
        LoginActivity login = open(R.id.login_btn_ixtania);
        // Stopped after the form is open, so only the submit finds no server.
        run.server.stop();
        submit(login, "ann@example.com", "secret");
        // Waits up to about 5 s for any alert dialog, then checks that its message is the app's
        // no-connectivity text.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(app.getString(R.string.application_error_no_connectivity),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
