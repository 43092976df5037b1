/*
 * Pins the outputs of AppUtils and AppLogger helpers. Plain inputs cover time, count and date
 * formatting, hashing, empty checks and a saved event set. For the network checks, Robolectric's
 * shadow ConnectivityManager sets which network is active.
 */
package com.ixtania.myplay.activity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;

/** The formatting and the checks of AppUtils that screens and jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void formatTimeUsesHoursOnlyFromOneHour() {
        // A negative second count is shown as "0:00".
        assertEquals("0:00", AppUtils.formatTime(-5));
        // 187 s is 3 min 7 s, with seconds padded to two digits.
        assertEquals("3:07", AppUtils.formatTime(187));
        // 3661 s is 1 h 1 min 1 s. From one hour on, the hour field appears and minutes are
        // padded.
        assertEquals("1:01:01", AppUtils.formatTime(3661));
    }

    @Test
    public void formatCountShortensWithUnitsAndCutsDecimals() {
        assertEquals("999", AppUtils.formatCount("999", 1));
        // 1580/1000 is 1.58, cut to one decimal as 1.5 and not rounded to 1.6.
        assertEquals("1.5K", AppUtils.formatCount("1580", 1));
        // 2,000,000 is 2.00 M at two decimals, and the zero decimals are dropped, giving "2M".
        assertEquals("2M", AppUtils.formatCount("2000000", 2));
        // 12.9K with zero decimals is cut to 12, not rounded to 13.
        assertEquals("12K", AppUtils.formatCount("12900", 0));
        // Text that is not a number is returned as given.
        assertEquals("n/a", AppUtils.formatCount("n/a", 0));
    }

    @Test
    public void convertDateGivesTheProfileFormOrTheInput() {
        // Seconds are dropped and a "T" joins date and time.
        assertEquals("2024-03-05T14:30", AppUtils.convertDate("2024-03-05 14:30:59"));
        // A bare date gets midnight.
        assertEquals("2024-03-05T00:00", AppUtils.convertDate("2024-03-05"));
        // Input in any other layout comes back unchanged.
        assertEquals("05/03/2024", AppUtils.convertDate("05/03/2024"));
    }

    @Test
    public void computeHashIsLowerCaseMd5() {
        assertEquals("5d41402abc4b2a76b9719d911017c592", AppUtils.computeHash("hello"));
    }

    @Test
    public void isEmptyTreatsNullAndEmptyAlike() {
        assertTrue(AppUtils.isEmpty(null));
        assertTrue(AppUtils.isEmpty(Collections.emptyList()));
        assertFalse(AppUtils.isEmpty(Arrays.asList("a")));
    }

    @Test
    public void onlineAndNetworkTypeFollowTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Wi-Fi as the active network gives "wifi", and AppLogger also sees Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AppUtils.isOnline());
        assertEquals("wifi", AppUtils.getNetworkType(context));
        assertTrue(AppLogger.isWifiConnected(context));

        // A mobile network with LTE subtype maps to "4g", and Wi-Fi is then reported off.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true,
                NetworkInfo.State.CONNECTED));
        assertEquals("4g", AppUtils.getNetworkType(context));
        assertFalse(AppLogger.isWifiConnected(context));

        // With no active network, the device is offline and the type is null.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AppUtils.isOnline());
        assertEquals(null, AppUtils.getNetworkType(context));
    }

    @Test
    public void sentOnceEventsSurviveAReload() {
        java.util.Set<String> events = AppUtils.getSentOnceEvents();
        events.add("Free_Trial_Taken");
        // The set is saved and then read back with a new get, to show it is persisted and not just
        // held in memory.
        AppUtils.saveSentOnceEvents(events);
        assertTrue(AppUtils.getSentOnceEvents().contains("Free_Trial_Taken"));
    }
}
