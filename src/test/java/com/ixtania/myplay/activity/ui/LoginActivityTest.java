package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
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
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        login.findViewById(R.id.login_terms_continue).performClick();
        Intent terms = shadowOf(login).getNextStartedActivity();
        ActivityTermsOfUse termsScreen = Robolectric.buildActivity(ActivityTermsOfUse.class, terms).setup().get();
        termsScreen.findViewById(R.id.terms_check).performClick();
        termsScreen.findViewById(R.id.terms_accept).performClick();
        shadowOf(login).receiveResult(terms, shadowOf(termsScreen).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    private static void submit(Activity login, String... values) {
        LinearLayout fields = login.findViewById(R.id.login_ixtania_signup_fields_container);
        assertEquals(values.length, fields.getChildCount());
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(values[i]);
        }
        login.findViewById(R.id.login_ixtania_signup_button_login).performClick();
    }

    private static void waitFinished(Activity login) throws InterruptedException {
        for (int i = 0; i < 50 && !login.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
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
        assertEquals(prefs.getPartnerUserId(), prefs.getUserId());
        assertEquals("ann@example.com", prefs.getUserEmail());
    }

    @Test
    public void mobileSignInAsksForTheSentCode() throws Exception {
        LoginActivity login = open(R.id.text_mobile_login);
        submit(login, "15550100");
        Dialog code = ShadowDialog.getLatestDialog();
        assertTrue(code.isShowing());
        ((OtpView) code.findViewById(R.id.otp_view)).setText("4321");
        code.findViewById(R.id.button_register).performClick();
        waitFinished(login);
        assertTrue(AppPreferences.getInstance(app).isRealUserFlag());
        assertEquals("15550100", AppPreferences.getInstance(app).getUserEmail());
    }

    @Test
    public void unreachableServerGetsTheAppsMessage() throws Exception {
        LoginActivity login = open(R.id.login_btn_ixtania);
        run.server.stop();
        submit(login, "ann@example.com", "secret");
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(app.getString(R.string.application_error_no_connectivity),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
