/*
 * Builds OfflineAlertActivity with and without an active network and checks whether it finishes or
 * shows an alert. AppUtils.activeDialog is static, so it is reset to null after each test.
 */
package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ixtania.myplay.activity.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The offline alert screen: shown only without a connection, otherwise it closes at once. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAlertActivityTest {

    @After
    public void dropDialog() {
        AppUtils.activeDialog = null;
    }

    @Test
    public void onlineTheScreenClosesWithoutAnAlert() {
        OfflineAlertActivity activity = Robolectric.buildActivity(OfflineAlertActivity.class).setup().get();

        // With Robolectric's default connectivity, the activity finishes during setup.
        assertTrue(activity.isFinishing());
        // Passes if there is no alert dialog at all, or if the latest one is not showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void offlineTheScreenOffersOfflineMode() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how this test takes the connection away.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // The connection is removed before the activity is built, so the check made during setup
        // sees no network.
        OfflineAlertActivity activity = Robolectric.buildActivity(OfflineAlertActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
