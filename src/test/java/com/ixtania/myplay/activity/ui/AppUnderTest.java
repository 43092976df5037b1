package com.ixtania.myplay.activity.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.server.ContentServer;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app started against a fresh content server, with fresh settings: the steps the screen tests share. */
public class AppUnderTest {

    public final Application app = RuntimeEnvironment.getApplication();
    public final ContentServer server = ContentServer.start();
    /** The player service home binds to, or null. */
    public final PlayerService service;

    public AppUnderTest() throws IOException {
        this(false);
    }

    public AppUnderTest(boolean withPlayer) throws IOException {
        service = withPlayer ? Robolectric.buildService(PlayerService.class).create().get() : null;
        AppPreferences.refresh(app);
        DataManager.getInstance(app).releaseInstance();
        ApiConfig.getInstance(app).setServerUrl(server.getBaseUrl());
        AppPreferences.getInstance(app).setConfigUrls(server.getUrlTemplates());
        if (service != null) {
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
                    service.onBind(null));
        }
    }

    /** The home screen; with a player, once its player bar holds the service. */
    public HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        if (service != null) {
            idleUntil(() -> home.playerBar != null && home.playerBar.hasPlayerService());
        }
        return home;
    }

    public void stop() {
        if (service != null) {
            service.onDestroy();
        }
        stop(server);
    }

    /** Stops the server and drops the addresses its /config pointed the other servers at. */
    public static void stop(ContentServer server) {
        server.getServerUrls().keySet().forEach(key ->
                ApiConfig.getInstance(RuntimeEnvironment.getApplication()).setServerUrl(key, null));
        server.stop();
    }

    /** Opens My Favorites from the left menu and gives its view. */
    public static View openFavourites(HomeActivity home) {
        home.onMenuItemSelected(null, "my_favourites");
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentByTag("FavoritesActivity").getView();
    }

    /** Whether a text view under view shows exactly text. */
    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The first text view under view that shows exactly text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Moves the looper's clock on until the condition holds (the network answers on other threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
