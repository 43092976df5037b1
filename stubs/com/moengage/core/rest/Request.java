/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core.rest;

import android.net.Uri;

import java.util.Map;

import org.json.JSONObject;

/**
 * A request to the SDK's server, built by RequestBuilder.
 */
public class Request {

    public final Uri uri;

    public final RequestBuilder.RequestType requestType;

    public final Map<String, String> headers;

    public final JSONObject body;

    Request(Uri uri, RequestBuilder.RequestType requestType, Map<String, String> headers, JSONObject body) {
        this.uri = uri;
        this.requestType = requestType;
        this.headers = headers;
        this.body = body;
    }
}
