package app.json;

import app.errors.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Puts values into JSON objects without checked exceptions. A null string removes the key, as
 * JSONObject.put does.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static void putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            ErrorHandler.getInstance().logException(e);
        }
    }

    public static void putInt(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            ErrorHandler.getInstance().logException(e);
        }
    }

    public static void putLong(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            ErrorHandler.getInstance().logException(e);
        }
    }

    /**
     * Times as the server reads them: UTC text, or seconds since the epoch.
     */
    public static final class TimeUtils {

        private final SimpleDateFormat format;

        public TimeUtils() {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public String formatCurrentUtc() {
            return format.format(new Date());
        }

        public static long nowInSeconds() {
            return System.currentTimeMillis() / 1000;
        }

        /**
         * Whole days from a time in seconds until now.
         */
        public static int daysSince(long seconds) {
            return (int) TimeUnit.SECONDS.toDays(nowInSeconds() - seconds);
        }
    }
}
