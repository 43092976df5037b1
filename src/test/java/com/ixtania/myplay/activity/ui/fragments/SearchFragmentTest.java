package com.ixtania.myplay.activity.ui.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The search screen: a query typed in the box shows what the content server finds. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void submittedQueryShowsTheServersResults() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            ApiConfig.getInstance(RuntimeEnvironment.getApplication()).setServerUrl(server.getBaseUrl());
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The home page that holds the screens' container is set up a moment after the start.
            for (int i = 0; i < 100 && home.findViewById(R.id.home_browse_by_fragmant_container) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            }
            home.openSearchScreen(false, false);
            shadowOf(Looper.getMainLooper()).idle();

            SearchFragment search = (SearchFragment) home.getSupportFragmentManager()
                    .findFragmentByTag("fragment_tag_main_search");
            search.getSearchView().setQuery("River Song", true);

            boolean shown = false;
            for (int i = 0; i < 100 && !shown; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                shown = showsText(home.getWindow().getDecorView(), "River Song");
                if (!shown) {
                    Thread.sleep(100);
                }
            }
            assertTrue(shown);
        } finally {
            server.stop();
        }
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
