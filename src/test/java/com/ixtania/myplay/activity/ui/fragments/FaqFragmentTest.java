/*
 * Hosts FaqFragment alone in a plain AppCompatActivity under Robolectric and drives its report
 * page. send types into the feedback field and taps send. One test registers a mail app for the
 * feedback mailto address and checks the started intent. The other checks the alert messages for a
 * blank report and for a device with no mail app.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtania.music.songs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The "report a problem" page of the help screen: the report goes out by mail. */
@RunWith(RobolectricTestRunner.class)
public class FaqFragmentTest {

    private AppCompatActivity activity;
    private FaqFragment fragment;

    /**
     * The theme is set before setup so the views are inflated with it. commitNow adds the fragment
     * at once, so its view exists when each test runs.
     */
    @Before
    public void showPage() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        fragment = new FaqFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private void send(String text) {
        ((EditText) fragment.getView().findViewById(R.id.feedback_input)).setText(text);
        fragment.getView().findViewById(R.id.feedback_send).performClick();
    }

    /**
     * The package manager is told that a mail app resolves this exact mailto intent. Without it
     * the fragment shows the no-mail-app alert, as the second test checks.
     */
    @Test
    public void theReportGoesToTheFeedbackAddressWithTheDevice() {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(mail, mailApp);

        // Padded with spaces, so the assertion below can check that the text is trimmed.
        send("  the player stops  ");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), started.getDataString());
        String body = started.getStringExtra(Intent.EXTRA_TEXT);
        // The body holds the trimmed text, a blank line, then device details that include the word
        // Android.
        assertTrue(body.startsWith("the player stops\n\n"));
        assertTrue(body.contains("Android "));
    }

    @Test
    public void anEmptyReportOrOneWithoutAMailAppIsNotSent() {
        // A report of spaces only counts as empty and gets the feedback_empty alert.
        send("   ");
        assertEquals(activity.getString(R.string.feedback_empty),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // No mail app is registered in this test, so a real report gets the no-mail-app alert.
        send("the player stops");
        assertEquals(activity.getString(R.string.feedback_no_mail_app),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither attempt started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
