/*
 * Stand-in for the MoEngage Android SDK (not served by any registry): only the members the app
 * and its vendored MoEngage pieces call.
 */
package com.moengage.core.rest;

/**
 * The answer of the SDK's server; errorMessage holds the body of a failed answer.
 */
public class Response {

    public final int responseCode;

    public final String responseBody;

    public final String errorMessage;

    public Response(int responseCode, String responseBody, String errorMessage) {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
        this.errorMessage = errorMessage;
    }
}
