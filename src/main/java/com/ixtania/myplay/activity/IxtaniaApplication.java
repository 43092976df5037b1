package com.ixtania.myplay.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.job.StoreCheckJob;
import com.ixtania.myplay.activity.util.analytics.AnalyticsTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;
import com.ixtania.myplay.activity.util.analytics.MoEngageTracker;
import com.ixtania.myplay.activity.util.AppLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.selreto.manager.SelreToManager;

import com.ixtania.sdk.selreto.SelreTo;

/**
 * The app's Application: holds the process-wide context and the state that screens read
 * (first launch, foreground/background), and starts at launch what nothing else starts.
 */
public class IxtaniaApplication extends Application {

    private static IxtaniaApplication instance;

    /** True until the home screen has done its first-launch work in this process. */
    public static boolean isFirstLaunch = true;

    private static boolean appVisible;
    private static boolean initialized;
    private static long sessionStartTime;

    private boolean active;
    private View selreToView;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sessionStartTime = System.currentTimeMillis();
        ensureInitialized();
    }

    /** Runs the launch set-up once per process. */
    public static void ensureInitialized() {
        if (initialized || instance == null) {
            return;
        }
        initialized = true;
        instance.initialize();
    }

    /** What the app starts at launch. */
    private void initialize() {
        AppLogger.log("IxtaniaApplication", "launch set-up");
        // The periodic store check (store config, then account) runs from here on.
        StoreCheckJob.scheduleStoreCheckJob();
        // The event-tracking SDK that the trackers hand on to.
        AnalyticsTracker.register(this);
        CommonAnalytics.initAmplitude(this);
        // The app's key for its servers (the brand hub sends it in its API-KEY header).
        ApiConfig.getInstance(this).setApiKey(getString(R.string.api_key));
        MoEngageTracker.initialize(this);
    }

    public static IxtaniaApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    /** Starts an activity from the application context, in a new task. */
    public static void launchActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    // ---------------------------------------------------------------- foreground / background

    public static void onAppForeground() {
        appVisible = true;
    }

    public static void onAppBackground() {
        appVisible = false;
    }

    /** Whether the launch set-up has run in this process. */
    public static boolean isInitialized() {
        return initialized;
    }

    /** True while a screen of the app is in the foreground. */
    public static boolean isAppVisible() {
        return appVisible;
    }

    /** Starts a new session: the session time counts from now. */
    public static void resetSessionState() {
        sessionStartTime = System.currentTimeMillis();
    }

    /** Milliseconds since the launch, or since the session was last reset. */
    public static long getSessionTime() {
        return System.currentTimeMillis() - sessionStartTime;
    }

    /** Set while the podcast landing screen is shown. */
    public void setActive(boolean active) {
        this.active = active;
    }

    // ---------------------------------------------------------------- brand hub

    /**
     * The brand hub manager of the app, made on first use for the store and country in the
     * settings (it starts loading the brand list), with the brand hub server of the settings.
     */
    public SelreToManager getSelreToManager() {
        if (SelreToManager.instance == null) {
            ApiConfig config = ApiConfig.getInstance(this);
            AppPreferences prefs = AppPreferences.getInstance(this);
            SelreTo.setServerUrl(config.getBrandHubServerUrl());
            new SelreToManager(this, config.getApiKey(), String.valueOf(prefs.getStoreId()),
                    prefs.getCountryCode(""), "musicapp");
        }
        return SelreToManager.instance;
    }

    /** Keeps the brand hub view shared by the home listing. */
    public void registerSelreToView(View view) {
        this.selreToView = view;
    }

    // ---------------------------------------------------------------- text

    /** The text URL-encoded as UTF-8; null gives "". */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
