/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The attributes of a tracked event.
 */
public class EventAttributes {

    private final JSONObject attributes = new JSONObject();

    public EventAttributes addAttribute(String name, Object value) {
        if (name == null) {
            return this;
        }
        try {
            attributes.put(name, value);
        } catch (JSONException e) {
            Logger.error("EventAttributes addAttribute() : ", e);
        }
        return this;
    }

    public JSONObject build() {
        return attributes;
    }
}
