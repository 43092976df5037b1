/*
 * Builds a GET to "content/top" under the given base URL for one content type, with user id, API
 * key and image size as parameters. It returns the reply through RequestSupport.rawResult without
 * mapping it to a model. The constructor sets every field and nothing changes them later, so each
 * getUrl call gives the same URL.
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
 * Reads the top list of a content type from the social server; the reply text goes under
 * "response".
 */
public class TopListRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    private String userId;
    private String imageSize;
    private String contentType;

    public TopListRequest(String baseUrl, String apiKey, String userId, String imageSize, String contentType) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.userId = userId;
        this.imageSize = imageSize;
        this.contentType = contentType;
    }

    @Override
    public int getRequestId() {
        return 200431;
    }

    @Override
    public String getUrl(Context context) {
        // The field contentType is sent under the name "type", alongside user_id, api_key and
        // images.
        return RequestSupport.query(baseUrl + "content/top", "type", contentType, "user_id", userId, "api_key", apiKey, "images", imageSize);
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
