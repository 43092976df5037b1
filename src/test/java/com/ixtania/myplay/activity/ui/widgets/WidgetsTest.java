/*
 * Checks three widgets by calling them directly. The cache progress bar ties its progress to the
 * cache state and clamps it to 0..100. The OTP field keeps four digits and reports the code once
 * they are all in. The home tab bar tells its listener only when a selection is made through
 * selectTab with notification.
 */
package com.ixtania.myplay.activity.ui.widgets;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.ui.widgets.otpview.OtpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules of the shared list widgets: download indicator, code field and home tab bar. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cacheBarFollowsStateAndKeepsProgressInPercent() {
        CustomCacheStateProgressBar bar = new CustomCacheStateProgressBar(context);
        // Progress is set before the state, to show that CACHING keeps the value already there.
        bar.setProgress(40);
        bar.setCacheState(CacheStatus.CacheState.CACHING);
        assertEquals(40, bar.getProgress());
        // CACHED forces the bar full, whatever progress it had.
        bar.setCacheState(CacheStatus.CacheState.CACHED);
        assertEquals(100, bar.getProgress());
        // A null state is stored as NOT_CACHED, and progress resets to 0.
        bar.setCacheState(null);
        assertEquals(CacheStatus.CacheState.NOT_CACHED, bar.getCacheState());
        assertEquals(0, bar.getProgress());
        // Out-of-range values are clamped: 150 becomes 100 and -3 becomes 0.
        bar.setProgress(150);
        assertEquals(100, bar.getProgress());
        bar.setProgress(-3);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void otpViewReportsTheCodeOnceAllFourDigitsAreIn() {
        OtpView otpView = new OtpView(context);
        final List<String> codes = new ArrayList<>();
        otpView.setOtpCompletionListener(codes::add);
        // With only two of four digits, the listener is not called.
        otpView.setText("12");
        assertEquals(0, codes.size());
        // Six digits are cut to the first four, and the listener gets "1234" exactly once.
        otpView.setText("123456");
        assertEquals("1234", otpView.getText().toString());
        assertEquals(1, codes.size());
        assertEquals("1234", codes.get(0));
    }

    @Test
    public void tabBarTellsTheListenerOnlyForSelectTab() {
        // The application context is wrapped in a Material Components theme before the tab bar is
        // built from it.
        Context themed = new ContextThemeWrapper(context, R.style.Theme_MaterialComponents_Light);
        HomeBottomTabBar tabBar = new HomeBottomTabBar(themed);
        // The ids 11 and 12 are arbitrary menu item ids used as tab ids.
        tabBar.getMenu().add(0, 11, 0, "Music");
        tabBar.getMenu().add(0, 12, 1, "Downloads");
        final List<Integer> changes = new ArrayList<>();
        tabBar.setOnTabChangeListener(changes::add);

        // Passing false changes the selection without telling the listener.
        tabBar.selectTab(12, false);
        assertEquals(12, tabBar.getSelectedTabId());
        assertEquals(0, changes.size());

        // The one-argument form notifies the listener once with the new id.
        tabBar.selectTab(11);
        assertEquals(11, tabBar.getSelectedTabId());
        assertEquals(1, changes.size());
        assertEquals(Integer.valueOf(11), changes.get(0));
    }
}
