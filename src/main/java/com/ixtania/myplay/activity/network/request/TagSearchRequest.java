/*
 * Builds a GET to "search" under the base URL for one tag, with user id, API key, screen density
 * and image size as parameters, and passes the whole reply to RequestSupport.searchResult. The
 * constructor sets every field and nothing changes them afterwards, so getUrl gives the same URL
 * on every call.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.Map;

/**
 * Searches the catalogue for items carrying a tag.
 * Requires result: "response_key_search": SearchResponse, "response_key_type": "tag"; or only
 * "response_key_toast" when the server answers with a message.
 */
public class TagSearchRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    private String userId;
    private String tag;
    private String density;
    private String imageSize;

    public TagSearchRequest(String baseUrl, String apiKey, String userId, String tag, String density, String imageSize) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.userId = userId;
        this.tag = tag;
        this.density = density;
        this.imageSize = imageSize;
    }

    @Override
    public int getRequestId() {
        return 200415;
    }

    @Override
    public String getUrl(Context context) {
        return RequestSupport.query(baseUrl + "search", "tag", tag, "user_id", userId, "api_key", apiKey, "density", density,
                "images", imageSize);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // Passes "tag" as the search type, which is the value the class comment lists under
        // "response_key_type"; null and false are passed as they stand.
        return RequestSupport.searchResult(response, null, "tag", false);
    }
}
