/*
 * Sends a GET to the URL given at construction, exactly as given, with no resolving, template
 * filling or added parameters, and returns the reply through RequestSupport.rawResult. Unlike
 * TelcoRequest, a bare path is not joined to the server URL here, so the URL passed in must be
 * complete.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * A GET of a ready URL; the reply text goes under "response".
 */
public class UrlRequest extends ApiRequest {

    private String url;

    public UrlRequest(String url) {
        this.url = url;
    }

    @Override
    public int getRequestId() {
        return 200303;
    }

    @Override
    public String getUrl(Context context) {
        return url;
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
