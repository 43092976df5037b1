/*
 * Walks a free user through search, a result row's options menu and the save-offline entry, then
 * checks three things. The app shows a subscribers-only refusal, starts no downloader service and
 * leaves track "102" uncached. The refusal's positive button must start IxtaniaPayActivity; that
 * screen is built from the captured intent, and its WebView must load the server's pay address.
 * Leaving it must bring up the not-completed message. findList and findText walk the view tree
 * depth first to locate the dialog's list and the result row.
 */
package com.ixtania.myplay.activity.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.IxtaniaPayActivity;
import com.ixtania.myplay.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

/**
 * A free user picks "save offline" in a searched track's options: the subscription gate refuses,
 * no download starts, the user is told that saving offline is for subscribers and is offered the
 * upgrade, which opens the pay screen: its page loads, and leaving it the user is told the purchase
 * was not completed.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveOfflineGateTest {

    @Test
    public void unsubscribedUserGetsThePromptAndNoDownload() throws Exception {
        // A fresh local content server for this test alone; it is stopped in finally.
        ContentServer server = ContentServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The preferences and data manager of this app, not ones an earlier test left.
            AppPreferences.refresh(app);
            DataManager.getInstance(app).releaseInstance();
            ApiConfig.getInstance(app).setServerUrl(server.getBaseUrl());
            // The pay page's address as the app config (/config) gives it.
            ApiConfig.getInstance(app).setServerUrl("payment_url", server.getServerUrls().get("payment_url"));
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Up to 100 steps of 100 ms clock, 10 s in all, for the home container.
            for (int i = 0; i < 100 && home.findViewById(R.id.home_browse_by_fragmant_container) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            }
            home.openSearchScreen(false, false);
            shadowOf(Looper.getMainLooper()).idle();
            SearchFragment search = (SearchFragment) home.getSupportFragmentManager()
                    .findFragmentByTag("fragment_tag_main_search");
            // Passing true submits the query, which sends the search to the server.
            search.getSearchView().setQuery("River", true);

            View title = null;
            // Polls up to 100 times, sleeping real time only while the title is missing, because
            // results come back on a network thread.
            for (int i = 0; i < 100 && title == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                title = findText(home.getWindow().getDecorView(), "River Song");
                if (title == null) {
                    Thread.sleep(100);
                }
            }
            assertNotNull(title);
            View row = title;
            // Climbs from the title's text view to the nearest ancestor tagged with
            // view_tag_object, which is the result row.
            while (row.getTag(R.id.view_tag_object) == null) {
                row = (View) row.getParent();
            }
            // Services started so far (player, analytics) are not what this test looks at.
            shadowOf(app).clearStartedServices();

            // Opens the row's options dialog.
            row.findViewById(R.id.player_queue_line_button_more).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The options list sits somewhere inside the newest dialog's decor view, so it is
            // searched for.
            ListView options = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // The entry is matched by its string resource rather than a fixed position, so the
            // menu's order does not matter.
            String saveOffline = app.getString(R.string.media_details_custom_dialog_long_click_general_save_offline);
            int index = -1;
            for (int i = 0; i < options.getAdapter().getCount(); i++) {
                if (saveOffline.equals(options.getAdapter().getItem(i))) {
                    index = i;
                }
            }
            shadowOf(options).performItemClick(index);
            shadowOf(Looper.getMainLooper()).idle();

            // The refusal is the latest AlertDialog after the item click.
            AlertDialog refusal = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.download_subscribers_only), shadowOf(refusal).getMessage().toString());
            // Drains every service started since the clear; none may name a downloader.
            for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                 started = shadowOf(app).getNextStartedService()) {
                assertFalse(String.valueOf(started.getComponent()).contains("Downloader"));
            }
            assertEquals(CacheStatus.CacheState.NOT_CACHED, AudioCacheManager.getTrackCacheState(app, "102"));
            // The way to upgrade: the pay screen.
            refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The pay screen is only recorded as started, so its intent is taken here and used to
            // build the activity.
            Intent pay = shadowOf(home).getNextStartedActivity();
            assertEquals(IxtaniaPayActivity.class.getName(), pay.getComponent().getClassName());
            // The pay page loads; leaving it, the server's answer (not subscribed) is told.
            IxtaniaPayActivity payScreen = Robolectric.buildActivity(IxtaniaPayActivity.class, pay).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            WebView page = payScreen.findViewById(R.id.pay_webview);
            // Only the prefix up to source= is checked, so whatever source value the app appends
            // is accepted.
            assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.getBaseUrl() + "pay?product=musicapp&platform=android&source="));
            payScreen.onBackPressed();
            // The purchase check answers from another thread, so the test waits, up to 100 rounds
            // of 20 ms each, until a dialog other than the refusal is the latest.
            for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == refusal; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            }
            // Reads the dialog's message through the platform's android.R.id.message id.
            TextView result = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(app.getString(R.string.pay_not_completed_message), result.getText().toString());
        } finally {
            // Clears the payment_url override set above, so it does not leak into later tests.
            ApiConfig.getInstance(RuntimeEnvironment.getApplication()).setServerUrl("payment_url", null);
            AudioCacheManager.reset();
            server.stop();
        }
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when the tree has
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given string; contentEquals
     * compares it with the view's CharSequence without converting it first.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
