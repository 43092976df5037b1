/*
 * Sends app events to AppsFlyer. initAppsFlyer registers AppsFlyerConversionHandler as the
 * conversion listener and starts tracking on the Application. Each track method logs its
 * arguments, builds a map of event values and hands it with an event name to sendEvent, the single
 * caller of AppsFlyerLib.trackEvent. Subscription and trial events first turn their dd/MM/yyyy
 * date strings into epoch seconds.
 */
package com.ixtania.myplay.activity.util.analytics;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.ixtania.myplay.activity.util.AppLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker {

    /**
     * Calls init with the conversion listener before startTracking on the same shared AppsFlyerLib
     * instance, so conversion results for this application reach AppsFlyerConversionHandler.
     */
    public static final void initAppsFlyer(final Application application) {

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionHandler(application);
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, application.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(application);

    }

    public static final void resetTracking(Context context) {
        return;
    }

    public static final void trackPlaceholder(Context context, String placeHolderId, String nonInteractiveDetails) {
        return;
    }
    /**
     * Passes a null value map, so only the event name is reported.
     */
    public static final void trackSimpleEvent(Context context,String event) {
        AppLogger.log("AppsFlyer ::::: " + event);
        sendEvent(context, event, null);
    }

    /**
     * Uses the plain keys "type" and "id" rather than AppsFlyer's predefined parameter names.
     */
    public static final void trackFavourite(Context context, String favouriteContentType, String favouriteContentId) {
        AppLogger.log("AppsFlyer ::::: favourite ::: " + favouriteContentType + " ::: " + favouriteContentId);
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("type", favouriteContentType);
        eventValues.put("id", favouriteContentId);
        sendEvent(context, "favourite", eventValues);
    }

    public static final void trackMediaDownloaded(Context context, String screenType, String mediaContentType) {
        AppLogger.log("AppsFlyer ::::: media_downloaded ::: " + screenType + " ::: " + mediaContentType);
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, screenType);
        eventValues.put(AFInAppEventParameterName.CONTENT_ID, mediaContentType);
        sendEvent(context, "media_downloaded", eventValues);
    }

    public static final void trackContentEvent(Context context, String eventName, String contentId) {
        AppLogger.log("AppsFlyer ::::: " + eventName + " ::: " + contentId);
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(AFInAppEventParameterName.CONTENT_ID, contentId);
        sendEvent(context, eventName, eventValues);
    }


    /**
     * Both dates become epoch seconds through parseDateToSeconds. An unparsable date is sent as 0
     * rather than stopping the event. packageId goes under "subscription_period".
     */
    public static final void trackSubscribedByCoins(Context context, String startDate, String expiryDate, String packageId) {
        long startDateInSeconds = parseDateToSeconds(startDate);
        long expiryDateInSeconds = parseDateToSeconds(expiryDate);
        AppLogger.log("AppsFlyer ::::: subscribed_by_coins ::: " + startDate + " :: " + startDateInSeconds + " ::: " + expiryDate + " :: " + expiryDateInSeconds + " :: " + packageId);
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("start_date", startDateInSeconds);
        eventValues.put("expiration_date", expiryDateInSeconds);
        eventValues.put("subscription_period", packageId);
        sendEvent(context, "subscribed_by_coins", eventValues);
    }

    /**
     * Same fields as trackSubscribedByCoins, with the payment gateway added under
     * "subscription_method".
     */
    public static final void trackSubscribedByOthers(Context context, String startDate, String expiryDate, String gateway, String packageId) {
        long startDateInSeconds = parseDateToSeconds(startDate);
        long expiryDateInSeconds = parseDateToSeconds(expiryDate);
        AppLogger.log("AppsFlyer ::::: subscribed_by_others ::: " + startDate + " :: " + startDateInSeconds + " ::: " + expiryDate + " :: " + expiryDateInSeconds + " ::: " + gateway + " :: " + packageId);
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("start_date", startDateInSeconds);
        eventValues.put("expiration_date", expiryDateInSeconds);
        eventValues.put("subscription_method", gateway);
        eventValues.put("subscription_period", packageId);
        sendEvent(context, "subscribed_by_others", eventValues);
    }

    public static final void trackStartTrial(Context context, String startDate, String expiryDate, String packageId) {
        long startDateInSeconds = parseDateToSeconds(startDate);
        long expiryDateInSeconds = parseDateToSeconds(expiryDate);
        AppLogger.log("AppsFlyer ::::: af_start_trial ::: " + startDate + " :: " + startDateInSeconds + " ::: " + expiryDate + " :: " + expiryDateInSeconds + " ::: " + packageId);
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("start_date", startDateInSeconds);
        eventValues.put("expiration_date", expiryDateInSeconds);
        eventValues.put("subscription_method", packageId);
        sendEvent(context, "af_start_trial", eventValues);
    }

    /**
     * Revenue and currency are sent as the strings given, under AppsFlyer's predefined REVENUE and
     * CURRENCY keys. They go alongside the same date and plan fields as the other subscription
     * events, under the name af_subscribe.
     */
    public static final void trackSubscribe(Context context, String revenue, String currency, String startDate, String expiryDate, String gateway, String packageId) {
        long startDateInSeconds = parseDateToSeconds(startDate);
        long expiryDateInSeconds = parseDateToSeconds(expiryDate);
        AppLogger.log("AppsFlyer ::::: subscribed_by_coins ::: " + revenue + " ::: " + currency + " ::: " + startDate + " :: " + startDateInSeconds + " ::: " + expiryDate + " :: " + expiryDateInSeconds + " ::: " + gateway + " :: " + packageId);
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(AFInAppEventParameterName.REVENUE, revenue);
        eventValues.put(AFInAppEventParameterName.CURRENCY, currency);
        eventValues.put("start_date", startDateInSeconds);
        eventValues.put("expiration_date", expiryDateInSeconds);
        eventValues.put("subscription_method", gateway);
        eventValues.put("subscription_period", packageId);
        sendEvent(context, "af_subscribe", eventValues);
    }

    /**
     * Every call is logged, even a short play that the check below drops. A duration of exactly 10
     * passes, and it goes out as an int under "media_duration".
     */
    public static final void trackMediaPlay(Context context, String contentId, String contentType, String streamType, int duration) {
        AppLogger.log("AppsFlyer ::::: media_play ::: " + contentId + " ::: " + contentType + " ::: " + streamType + " ::: " + duration);
        // only plays of at least 10 are reported
        if (duration >= 10) {
            Map<String, Object> eventValues = new HashMap<String, Object>();
            eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, contentType);
            eventValues.put(AFInAppEventParameterName.CONTENT_ID, contentId);
            eventValues.put("stream_type", streamType);
            eventValues.put("media_duration", duration);
            sendEvent(context, "media_play", eventValues);
        }
    }

    public static final void trackCompleteRegistration(Context context, String registrationMethod) {
        AppLogger.log("AppsFlyer ::::: af_complete_registration ::: " + registrationMethod);
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(AFInAppEventParameterName.REGSITRATION_METHOD, registrationMethod);
        sendEvent(context, "af_complete_registration", eventValues);
    }

    /**
     * Hands this device's push token to AppsFlyer for its uninstall tracking.
     */
    public static final void updateUninstallToken(Context context, String deviceToken) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(context, deviceToken);
    }

    /**
     * Attaches customerId to the shared AppsFlyerLib instance, so events sent afterwards carry it.
     */
    public static final void setCustomerUserId(Context context, String customerId) {
        AppsFlyerLib.getInstance().setCustomerUserId(customerId);
    }

    /**
     * Every tracking method ends here. eventValues may be null, as trackSimpleEvent passes.
     */
    private static final void sendEvent(Context context, String eventName, Map<String, Object> eventValues) {
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues);
    }

    /**
     * Parses dd/MM/yyyy as midnight in the device's default time zone and divides the milliseconds
     * by 1000, dropping any remainder. A ParseException is printed and yields 0, so a bad date
     * shows up as the epoch. A new SimpleDateFormat is created on each call, so no formatter is
     * shared between threads.
     */
    private static long parseDateToSeconds(String dateInString) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date date = sdf.parse(dateInString);
            return date.getTime() / 1000l;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
