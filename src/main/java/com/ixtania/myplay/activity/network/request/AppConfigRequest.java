/*
 * Sends a GET for the server's app configuration, tagged with the running app version read from
 * ApiConfig. The reply goes to the listener unparsed through RequestSupport.rawResult.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the application settings of the server ("content/app_config"); the reply text goes
 * under "response".
 */
public class AppConfigRequest extends ApiRequest {

    /**
     * Server root. "content/app_config" is appended to it directly, so it must end with '/' for
     * the path to join correctly.
     */
    private String baseUrl;

    public AppConfigRequest(Context context, String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public int getRequestId() {
        return 200406;
    }

    @Override
    public String getUrl(Context context) {
        // The version is read from ApiConfig each time the URL is built, not at construction,
        // using the context the executor passes in.
        return RequestSupport.query(baseUrl + "content/app_config", "app_version", ApiConfig.getInstance(context).getAppVersion());
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.rawResult(response);
    }
}
