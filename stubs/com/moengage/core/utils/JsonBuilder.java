/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    private final JSONObject json;

    public JsonBuilder() {
        json = new JSONObject();
    }

    public JsonBuilder(JSONObject json) {
        this.json = json;
    }

    public JsonBuilder put(String key, Object value) throws JSONException {
        json.put(key, value);
        return this;
    }

    public JSONObject build() {
        return json;
    }
}
