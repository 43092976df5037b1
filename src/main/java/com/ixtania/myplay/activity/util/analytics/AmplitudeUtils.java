/*
 * Reports users and events to Amplitude and keeps the user id and user properties there in step
 * with the app. initAmplitude sets up the shared default client, and every other method reaches
 * that same client through Amplitude.getInstance(). User properties go out as Identify objects.
 * The IfChanged variants first compare against a copy kept in AnalyticsPreferences under
 * "Amplitude_" plus the key, so a repeated value is not sent again. Ids that are empty or "0"
 * count as absent: they are neither set nor reported as real by hasRealUserId.
 */
package com.ixtania.myplay.activity.util.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.MyFcmMessageListenerService;
import com.ixtania.myplay.activity.util.AnalyticsPreferences;
import com.ixtania.myplay.activity.util.AppLogger;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.Identify;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method fetches the client through Amplitude.getInstance() on every call instead of holding a
 * reference to it.
 */
public class AmplitudeUtils {
    /**
     * Sends the property on every call, with no check against the cached copy the IfChanged
     * methods keep.
     */
    public static final void addUserProperty(Context context, String key, String value) {
        Identify identify = new Identify();
        identify.set(key, value);
        Amplitude.getInstance().identify(identify);
        AppLogger.log("Amplitude" + " Attribute ::::: " + key + " :: " + value);
    }

    /**
     * Only a non-empty id other than "0" reaches CommonAnalytics, but the FCM listener's user id
     * update runs in every case, including for skipped ids.
     */
    public static final void setIxtaniaId(Context context, String userId) {

        if (!TextUtils.isEmpty(userId) && !userId.equals("0")) {
            CommonAnalytics.setUserAttribute(context, "Ixtania_Id", userId);
        }
        MyFcmMessageListenerService.updateUserId(context);
    }

    public static final void setRealUserId(String realUserId) {

        // Same empty/"0" rule as setIxtaniaId; such ids are neither logged nor passed on.
        if (!TextUtils.isEmpty(realUserId) && !realUserId.equals("0")) {
            AppLogger.log("Amplitude ::::::: setRealUserId ::: " + realUserId);
            Amplitude.getInstance().setUserId(realUserId);

        }
    }

    /**
     * Initializes the default client with the API key from resources and registers foreground
     * tracking on the activity's Application. getInstance returns that same default client each
     * time, so session events and the logging switch apply to the client initialized here.
     */
    public static final void initAmplitude(Activity activity) {
        Amplitude.getInstance().trackSessionEvents(true);
        AmplitudeClient amplitude = Amplitude.getInstance();
        amplitude.initialize(activity, activity.getString(R.string.amplitude_api_key));
        amplitude.enableForegroundTracking(activity.getApplication());
        Amplitude.getInstance().enableLogging(false);
    }

    public static final String getRealUserId() {

        return Amplitude.getInstance().getUserId();
    }


    /**
     * Sends only when the cached copy under "Amplitude_"+key is empty or differs, then stores the
     * new value there. Example: cached "premium" and value "premium" sends nothing, while value
     * "free" sends and overwrites the cache. An empty cache always triggers a send, so an empty
     * value is resent on every call.
     */
    public static final void setUserPropertyIfChanged(Context context, String key, String value) {
        AnalyticsPreferences appPreferences = AnalyticsPreferences.getInstance(context);
        if (TextUtils.isEmpty(appPreferences.getString("Amplitude" + "_" + key)) ||
                !appPreferences.getString("Amplitude" + "_" + key).equals(value)) {
            Identify identify = new Identify();
            identify.set(key, value);
            Amplitude.getInstance().identify(identify);
            AppLogger.log("Amplitude" + " Attribute ::::: " + key + " :: " + value);
            appPreferences.putString("Amplitude" + "_" + key, value);
        }

    }

    /**
     * The cache holds the boolean as the text "true" or "false" while Amplitude receives the
     * boolean itself. The first call with an empty cache always sends, and later calls send only
     * when the value flips.
     */
    public static final void setBooleanUserPropertyIfChanged(Context context, String key, boolean value) {
        AnalyticsPreferences appPreferences = AnalyticsPreferences.getInstance(context);
        if (TextUtils.isEmpty(appPreferences.getString("Amplitude" + "_" + key)) ||
                !appPreferences.getString("Amplitude" + "_" + key).equals(String.valueOf(value))) {
            Identify identify = new Identify();
            identify.set(key, value);
            Amplitude.getInstance().identify(identify);
            AppLogger.log("Amplitude" + " Attribute ::::: " + key + " :: " + value);
            appPreferences.putString("Amplitude" + "_" + key, String.valueOf(value));
        }

    }

    public static final void trackEvent(String name) {
        Amplitude.getInstance().logEvent(name);
    }


    /**
     * A null map logs the bare event. A string holding ", " is split on ", ", and one holding only
     * "," is split on ",". Example: "Pop, Rock" and "Pop,Rock" both give ["Pop","Rock"], but "Pop,
     * Rock,Jazz" gives ["Pop","Rock,Jazz"]. String.split drops trailing empty parts, so "Pop,"
     * gives ["Pop"].
     */
    public static final void trackEventWithProperties(String name, HashMap<String, Object> properties) {
        if (properties == null) {
            trackEvent(name);
            return;
        }

        JSONObject jsonOBJ = new JSONObject();
        try {
            for (String key : properties.keySet()) {
                if (properties.get(key) instanceof String) {
                    String value = (String) properties.get(key);
                    // comma separated values are sent as JSON arrays
                    if (value.contains(", ")) {
                        try {
                            String[] names = value.split(", ");
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < names.length; ++i) {
                                array.put(names[i]);
                            }
                            jsonOBJ.put(key, array);
                        } catch (JSONException e) {
                            AppLogger.logException(e);
                            jsonOBJ.put(key, value);
                        }
                    } else if (value.contains(",")) {
                        try {
                            String[] names = value.split(",");
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < names.length; ++i) {
                                array.put(names[i]);
                            }
                            jsonOBJ.put(key, array);
                        } catch (JSONException e) {
                            AppLogger.logException(e);
                            jsonOBJ.put(key, value);
                        }
                    } else {
                        jsonOBJ.put(key, properties.get(key));
                    }
                } else {
                    jsonOBJ.put(key, properties.get(key));
                }
            }
        } catch (JSONException e) {

        }


        // A JSONException from the outer loop is swallowed, so the event is still logged with
        // whatever properties were added before the failure.
        Amplitude.getInstance().logEvent(name, jsonOBJ);
    }

    /**
     * Applies setRealUserId's empty/"0" rule to the client's current id. Any exception is logged
     * and reported as false.
     */
    public static final boolean hasRealUserId() {
        try {
            if (Amplitude.getInstance() != null) {
                String userId = Amplitude.getInstance().getUserId();
                AppLogger.log("Amplitude ::::::: RealUserId ::: " + userId);
                return !TextUtils.isEmpty(userId) && !userId.equals("0");
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }

    /**
     * Sets the JSON's entries as user properties of the client rather than logging an event; a
     * null object is ignored.
     */
    public static final void logEventWithJson(JSONObject jsonOBJ) {
        if (jsonOBJ != null) {
            Amplitude.getInstance().setUserProperties(jsonOBJ);
        }
    }

    /**
     * Sends an Identify that unsets the user property named by the ixtaniaId argument.
     */
    public static void sendIdentify(Context context, String ixtaniaId, String gaId) {
        Identify identify = new Identify();
        identify.unset(ixtaniaId);
        Amplitude.getInstance().identify(identify);
    }

    public static void clearUserProperty(Context context, String key, String value) {
        addUserProperty(context, key, value);
    }
}
