/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core;

import com.moengage.core.rest.Response;

public final class ResponseUtils {

    private ResponseUtils() {
    }

    public static boolean isSuccessful(Response response) {
        return response != null && response.responseCode == 200;
    }
}
