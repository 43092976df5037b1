/*
 * Static analytics helpers with no fields, so the calls need no setup and no fixed order. The set*
 * methods and setLanguagePrefs route values to the private sendEvent and clearLanguagePref. The
 * log* and track* entry points have empty bodies and ignore their arguments. addUserParams is the
 * one method whose effect callers can see: it fills a map they pass in with subscription, network,
 * hub and phone details read from AppPreferences and related helpers.
 */
package com.ixtania.myplay.activity.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.playlist.ContentType;

import java.util.HashMap;

/**
 * Analytics hooks; the tracking calls themselves do nothing.
 */
public class AnalyticsUtil {


    public static void init() {

    }

    /**
     * Sends the Apsalar aifa id.
     *
     * @param id Advertising Identifier
     */
    public static void setApsalarAifa(String id) {
        sendEvent("music-Apsalar_aifa", id);
    }

    /**
     * Sends the Apsalar andi id.
     *
     * @param andi Apsalar Device Identifier
     */
    public static void setApsalarAndi(String andi) {
        sendEvent("music-Apsalar_andi", andi);
    }

    public static void initTracking(Application application) {

    }

    /**
     * Sends the first 3 languages of the comma separated {@code languages};
     * a missing one is cleared.
     *
     * @param languages the users preferred languages
     */
    public static void setLanguagePrefs(String languages) {
        // languages must be non-null. split drops trailing empty strings and does not trim, so
        // "en, fr" sends "en" and " fr" and clears pref3. "en,fr," gives two entries, and "" gives
        // one empty entry, which is sent as pref1.
        String[] actArray = languages.split(",");
        if (actArray.length > 0) {
            sendEvent("language_pref1", actArray[0]);
        } else {
            // Reached only when the input is made of commas alone, such as ",", because split then
            // returns an empty array.
            clearLanguagePref("language_pref1");
        }
        if (actArray.length > 1) {
            sendEvent("language_pref2", actArray[1]);
        } else {
            clearLanguagePref("language_pref2");
        }
        if (actArray.length > 2) {
            sendEvent("language_pref3", actArray[2]);
        } else {
            clearLanguagePref("language_pref3");
        }
    }

    /**
     * Adds custom user params (such as free/subscribed, network type)
     *
     * @param context Activity context
     * @param props   the map the params are added to
     */
    public static void addUserParams(Context context, HashMap<String, String> props) {
        // user_type is always written and replaces any value already in the map; the later keys
        // are added only when their source value is present.
        props.put("user_type", SubscriptionChecker.isSubscribed(context) ? "subscribed" : "free");
        String connectionType = AppUtils.getNetworkType(context);
        if (!TextUtils.isEmpty(connectionType)) {
            props.put("network_type", connectionType);
        }
        AppPreferences preferences = AppPreferences.getInstance(context);
        if (!TextUtils.isEmpty(preferences.getHubMean())) {
            props.put("hub_mean", preferences.getHubMean());
        }
        // Hub types map to short codes: "free" becomes "fta", "renew" or "new" become "r", and any
        // other value, including null, leaves hub_type_active untouched.
        if (preferences.getHubType() != null && preferences.getHubType().equals("free")) {
            props.put("hub_type_active", "fta");
        } else if (preferences.getHubType() != null
                && (preferences.getHubType().equals("renew") || preferences.getHubType().equals("new"))) {
            props.put("hub_type_active", "r");
        }

        String phoneNumber = preferences.getPhoneNumber();

        // An empty or null phone number leaves hun_phone out of the map instead of writing an
        // empty value.
        if (!TextUtils.isEmpty(phoneNumber)) {
            props.put("hun_phone", phoneNumber);
        }
    }

    public static void logEventWithParams(String event, HashMap<String, String> params) {

    }

    public static void logEvent(String event, String param) {

    }

    public static void logSearch(String id, ContentType contentType) {

    }

    public static void logSource(String sectionValue) {

    }

    public static void logContentStop(long id, ContentType contentType) {

    }


    public static void logScreen(String screen) {

    }


    public static void logContentView(long id, ContentType contentType) {

    }


    public static void logContentPlay(long id, ContentType contentType, String source,
                                      int playedTime) {

    }

    public static void logContentEvent(long id, ContentType contentType, String event, HashMap<String, String> extra,
                                       long adRequestId, boolean interstitial) {

    }

    public static void trackCastStart(Context context, HashMap<String, String> castParams) {

    }

    public static void trackFavorite(String contentId, ContentType contentType) {

    }


    private static void sendEvent(String key, String value) {

    }

    private static void clearLanguagePref(String key) {

    }

}
