/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core.rest;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestBuilder {

    public enum RequestType {
        GET,
        POST
    }

    private final Uri uri;

    private final RequestType requestType;

    private final Map<String, String> headers = new HashMap<>();

    private JSONObject body;

    public RequestBuilder(Uri uri, RequestType requestType) {
        this.uri = uri;
        this.requestType = requestType;
    }

    public RequestBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public RequestBuilder addBody(JSONObject body) {
        this.body = body;
        return this;
    }

    public Request build() {
        return new Request(uri, requestType, headers, body);
    }
}
