/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core.model;

import com.moengage.core.utils.JsonBuilder;

/**
 * What every request to the SDK's server carries: the app id and the device's parameters.
 */
public class BaseRequest {

    public final String appId;

    public final JsonBuilder defaultParams;

    public BaseRequest(String appId, JsonBuilder defaultParams) {
        this.appId = appId;
        this.defaultParams = defaultParams;
    }
}
