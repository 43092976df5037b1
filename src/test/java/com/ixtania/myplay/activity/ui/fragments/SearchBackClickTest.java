/*
 * Checks two ways of leaving the search screen. Tapping the toolbar's navigation button must
 * remove the search fragment without finishing HomeActivity. Closing search with the back key
 * after switching to the video tab must leave the menu button opening the left menu. That last
 * check reuses ArtistDetailTest.menuOpensTheLeftMenu.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static com.ixtania.myplay.activity.ui.AppUnderTest.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The toolbar's back arrow on the search screen goes back as the back key does: the screen closes; then the menu button is the left menu's again. */
@RunWith(RobolectricTestRunner.class)
public class SearchBackClickTest {

    @Test
    public void toolbarBackClosesTheSearchScreen() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            ApiConfig.getInstance(RuntimeEnvironment.getApplication()).setServerUrl(server.getBaseUrl());
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Five seconds of simulated clock let the home screen finish its delayed setup before
            // search is opened.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            home.openSearchScreen(false, false);
            shadowOf(Looper.getMainLooper()).idle();
            SearchFragment search = (SearchFragment) home.getSupportFragmentManager()
                    .findFragmentByTag("fragment_tag_main_search");
            assertTrue(search.isAdded());

            // navigationButton guarantees there is a button to click even when the toolbar has no
            // icon set.
            navigationButton(home.toolbar).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(search.isAdded());
            // Back closes only the search screen; the activity itself must stay open.
            assertFalse(home.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theMenuButtonOpensTheLeftMenuOnceSearchClosedOnTheVideoTab() throws Exception {
        // The second test uses the shared AppUnderTest harness instead of its own server and
        // activity.
        AppUnderTest run = new AppUnderTest();
        try {
            HomeActivity home = run.home();
            idleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);
            // The video tab is selected first, so search is opened and closed from that tab.
            home.findViewById(R.id.home_bottom_tab_video).performClick();
            home.findViewById(R.id.main_actionbar_search).performClick();
            idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("fragment_tag_main_search") != null);
            Fragment search = home.getSupportFragmentManager().findFragmentByTag("fragment_tag_main_search");
            home.onBackPressed();
            // The search screen has slid away.
            idleUntil(() -> search.getView() == null);
            assertTrue(ArtistDetailTest.menuOpensTheLeftMenu(home));
        } finally {
            run.stop();
        }
    }

    /**
     * Setting a navigation icon when none is set makes the Toolbar create its navigation
     * ImageButton. The method returns the first ImageButton child, and throws an AssertionError
     * when there is none.
     */
    private static View navigationButton(Toolbar toolbar) {
        if (toolbar.getNavigationIcon() == null) {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert);
        }
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}
