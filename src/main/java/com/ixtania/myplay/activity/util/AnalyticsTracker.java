package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's generic event logger. Named events, category/action/label events, page views and
 * screen sessions all go on to CommonAnalytics (user profile and Amplitude; "Stream" also to
 * Firebase). The stream and login events of the company's own SDK are in
 * util.analytics.AnalyticsTracker.
 */
public class AnalyticsTracker {

    static final String KEY_ACTION = "Action";
    static final String KEY_LABEL = "Label";
    static final String KEY_VALUE = "Value";

    private static int openSessions;
    private static WeakReference<Context> sessionContext;

    /**
     * An event without parameters.
     */
    public static void logEvent(String name) {
        logEvent(name, null);
    }

    /**
     * A named event; params may be null. Values are sent as they are.
     */
    public static void logEvent(String name, Map<String, ?> params) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        CommonAnalytics.trackMapEvent(IxtaniaApplication.getAppContext(), name, map);
    }

    /**
     * A category/action/label event: sent as an event named after the category, with the action,
     * the label (when given) and the value as parameters.
     */
    public static void trackEvent(String category, String action, String label, long value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_ACTION, action);
        if (label != null) {
            params.put(KEY_LABEL, label);
        }
        params.put(KEY_VALUE, value);
        logEvent(category, params);
    }

    /**
     * A category/action event with its own parameters, sent like trackEvent.
     */
    public static void logCategoryEvent(String category, String action, Map<String, ?> params) {
        HashMap<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        map.put(KEY_ACTION, action);
        logEvent(category, map);
    }

    /**
     * The user saved an item offline from a long-press menu: a "Tapped on Save Offline" event
     * whose source is the menu (e.g. "Long Press Menu Song"), with the item's type, the user's
     * status and "title_id" of the item.
     */
    public static void logContextMenuEvent(Context context, String menuSection, MediaItem item) {
        if (item == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(ContextMenuSection.Source.toString(), menuSection);
        params.put(ContextMenuSection.ContentType.toString(), String.valueOf(item.getMediaType()));
        params.put(ContextMenuSection.UserStatus.toString(), AppUtils.getUserStatus(context));
        params.put(ContextMenuSection.Title_contentID.toString(), item.getTitle() + "_" + item.getId());
        logEvent(ContextMenuSection.TappedonSaveOffline.toString(), params);
    }

    /**
     * A view of the named screen.
     */
    public static void trackScreen(Context context, String screenName) {
        CommonAnalytics.trackPageView(context, screenName);
    }

    /**
     * A screen became visible (onStart). Its context is kept for the page views of the session.
     */
    public static synchronized void startSession(Context context) {
        openSessions++;
        sessionContext = new WeakReference<>(context);
    }

    /**
     * A screen went out of view (onStop). The session ends with the last one.
     */
    public static synchronized void endSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
        if (openSessions == 0) {
            sessionContext = null;
        }
    }

    /**
     * A view of the current screen (ScreenTracker) within the open session; nothing without one.
     */
    public static synchronized void trackPageView() {
        Context context = sessionContext != null ? sessionContext.get() : null;
        if (context != null) {
            trackScreen(context, ScreenTracker.getCurrentScreen());
        }
    }

    /**
     * A promo banner event (e.g. "banner_view", "banner_click") of the given section.
     */
    public static void trackPromoEvent(Context context, PromoUnit promoUnit, String eventName, String section) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(CommonAnalytics.bannerId, promoUnit.getId());
        params.put(CommonAnalytics.bannerName, promoUnit.getTitle());
        params.put(CommonAnalytics.source, section);
        logEvent(eventName, params);
    }

    /**
     * How long a track took from the play request to playback, in milliseconds.
     */
    public static void logPlaybackStartTime(Context context, String sourceName, long elapsedMillis, String title) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(CommonAnalytics.sourceName, sourceName);
        params.put(CommonAnalytics.bufferTime, elapsedMillis);
        params.put(CommonAnalytics.songName, title);
        logEvent("Playback Start Time", params);
    }
}
