/*
 * Collects an event's properties in a map and flattens them into an ampersand-joined query string
 * that EventRecorder stores under "property". The constructor argument is written under "event",
 * and the current UTC time, formatted when the object is created, under "etime". The put methods
 * return this so calls can be chained.
 */
package app.event.tracking;

import android.text.TextUtils;

import app.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

//EVENT_ANALYTICS

public final class EventParams {

    private String deviceId;
    private String agent;
    private Map<String, Object> params;

    public EventParams(String deviceId) {
        this.deviceId = deviceId;

        JsonUtils.TimeUtils timeUtils = new JsonUtils.TimeUtils();

        this.agent = timeUtils.formatCurrentUtc();
        this.params = new HashMap<>();
    }

    /**
     * Joins entries as key=value with "&" between them, for example {a=1, b=x} gives "a=1&b=x";
     * the order follows HashMap iteration and is not fixed, and an empty map gives "".
     */
    String toQueryString() {
        String val = "";

        for (Map.Entry<String, Object> entry : params.entrySet())
            if (TextUtils.isEmpty(val))
                val += entry.getKey() + "=" + entry.getValue();
            else
                val += "&" + entry.getKey() + "=" + entry.getValue();

        return val;
    }

    String getAgent() {
        return agent;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Replaces "&" with "n" and "=" with "-" so a value cannot add fields to the query string, for
     * example "a=b&c" becomes "a-bnc"; a null value is stored as "".
     */
    public EventParams putString(String key, String val) {
        if (val != null) {

            if (val.contains("&") || val.contains("="))
                val = val.replace("&", "n").replace("=", "-");

            params.put(key, val);
        } else
            params.put(key, "");

        return this;
    }

    /**
     * A null value is stored as 0.
     */
    public EventParams putInt(String key, Integer val) {
        if (val != null)
            params.put(key, val);
        else
            params.put(key, 0);

        return this;
    }

    public EventParams put(String key, String val) {
        return putString(key, val);
    }

    public EventParams put(String key, int val) {
        return putInt(key, val);
    }

    String getProtocolVersion() {
        return "5";
    }
}
