/*
 * Writes the user's profile to Amplitude as user properties. Most setters end in setProfileValue,
 * which sends one key through an Identify. setProfileMap and setProfileMapBatch instead set a
 * whole map at once with setUserProperties, and setProfileMapWithKey nests a map as a JSON object
 * under one key. parseProfileDate turns profile date strings into Date objects.
 */
package com.ixtania.myplay.activity.util.analytics;

import android.app.Application;
import android.content.Context;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The user profile on Amplitude: the setters set user properties of the Amplitude client.
 */
public class UserProfileUtils {

    /**
     * Initializes the same default client that AmplitudeUtils reaches through getInstance, here
     * from the Application rather than an Activity.
     */
    static final void initProfile(Application application) {
        Amplitude.getInstance().initialize(application, application.getString(R.string.amplitude_api_key))
                .enableForegroundTracking(application);
    }

    public static  void clearProfile(Context context) {
        Amplitude.getInstance().clearUserProperties();
    }

    /**
     * This and setProfileProperty pass a null context to methods that do not use it.
     */
    public static void setProfileProperties(HashMap<String, Object> profileValues, String namespace) {
        setProfileMapWithKey(null, profileValues, namespace);
    }

    public static void setProfileProperty(String key, Object value) {
        setProfileValue(null, key, value);
    }

    public static void setProfileValue(Context context, String key, Object value) {
        Amplitude.getInstance().identify(new Identify().set(key, value));
    }

    public static  void setProfileString(Context context, String key, String value) {
        setProfileValue(context, key, value);
    }

    /**
     * The long is stored under the current value of identityKey, which is "Identity" as declared
     * below.
     */
    public static  void setProfileLong(Context context, long value) {
        setProfileValue(context, identityKey, value);
    }

    public static  void setProfileMap(Context context,HashMap<String, Object> map) {
        Amplitude.getInstance().setUserProperties(new JSONObject(map));
    }

    /**
     * The map goes under the namespace; a null map (events without properties) sets nothing.
     */
    public static  void setProfileMapWithKey(Context context,	HashMap<String, Object> map, String namespace) {
        // Example: namespace "prefs" and map {a=1} set the single property "prefs" to the object
        // {"a":1}.
        if (map != null) {
            setProfileValue(context, namespace, new JSONObject(map));
        }
    }

    public static  void setProfileKeyValue(Context context,String key, String value){
        setProfileValue(context, key, value);
    }

    public static  void setProfileMapBatch(Context context, HashMap<String, Object> map) {
        setProfileMap(context, map);
    }

    public static  void setProfileId(String trackingId) {
        Amplitude.getInstance().setUserId(trackingId);
    }

    /**
     * Property names for the profile fields. identityKey is also the key that setProfileLong
     * writes to.
     */
    public static String genderKey = "Gender";
    public static String dobKey = "DOB";
    public static String phoneKey = "Phone";
    public static String emailKey = "Email";
    public static String identityKey = "Identity";
    public static String nameKey = "Name";

    /**
     * A string without "T" gets "T00:00" appended, so a date-only value is read as midnight in the
     * default time zone before parsing with yyyy-MM-dd'T'HH:mm. Any failure, including a null
     * input, is logged and returns null.
     */
    public static Date parseProfileDate(String dateString) {
        Date dateParsed = null;
        try {
            if (!dateString.contains("T")) {
                dateString = dateString+"T"+"00:00";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            dateParsed = sdf.parse(dateString);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return dateParsed;
    }
}
