/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.pushamp.data.model;

import com.moengage.core.model.BaseRequest;
import com.moengage.core.utils.JsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAmpRequest {

    public final BaseRequest baseRequest;

    public final long lastSyncTime;

    public final boolean onAppOpen;

    /**
     * Starts as a copy of the base request's parameters.
     */
    public final JsonBuilder queryParams;

    public PushAmpRequest(BaseRequest baseRequest, long lastSyncTime, boolean onAppOpen) throws JSONException {
        this.baseRequest = baseRequest;
        this.lastSyncTime = lastSyncTime;
        this.onAppOpen = onAppOpen;
        this.queryParams = new JsonBuilder(new JSONObject(baseRequest.defaultParams.build().toString()));
    }
}
