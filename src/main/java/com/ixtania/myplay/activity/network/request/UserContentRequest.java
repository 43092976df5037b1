/*
 * Builds a GET to "user/content" under the base URL for one content id, with the user id and API
 * key, and returns the reply through RequestSupport.rawResult without reading it into a model. All
 * four fields come from the constructor and are not changed afterwards, so each getUrl call builds
 * the same URL. The base URL is concatenated directly, so it needs its own trailing slash.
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
 * Reads content the user has (by content id); the reply text goes under "response".
 */
public class UserContentRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    private String userId;
    private String contentId;

    public UserContentRequest(String baseUrl, String apiKey, String userId, String contentId) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.userId = userId;
        this.contentId = contentId;
    }

    @Override
    public int getRequestId() {
        return 200429;
    }

    @Override
    public String getUrl(Context context) {
        return RequestSupport.query(baseUrl + "user/content", "content_id", contentId, "user_id", userId, "api_key", apiKey);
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
