/*
 * Builds the GET request for one music category on the "content/music" path, the same path
 * MusicContentRequest falls back to, and parses the reply into a HomeListingResponse. All filters
 * go into the query string; this class has no template branch.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the music listing of one category.
 * Requires result: "response": HomeListingResponse.
 */
public class MusicListRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    private String userId;
    private String category;
    private MediaContentType contentType;
    /**
     * Sent as the "tag" parameter.
     */
    private String first;
    /**
     * Sent as the "language" parameter.
     */
    private String second;

    public MusicListRequest(String baseUrl, String apiKey, String userId, String category, MediaContentType contentType, String first, String second) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.userId = userId;
        this.category = category;
        this.contentType = contentType;
        this.first = first;
        this.second = second;
    }

    @Override
    public int getRequestId() {
        return 200428;
    }

    @Override
    public String getUrl(Context context) {
        // Values are passed as name and value pairs, and contentType goes as the MediaContentType
        // object. The base URL is joined to the path with no separator added.
        return RequestSupport.query(baseUrl + "content/music", "category", category, "content_type", contentType, "user_id", userId,
                "api_key", apiKey, "tag", first, "language", second);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // The parsed model goes under "response", as in HomeListRequest and MusicContentRequest.
        return RequestSupport.modelResult(response, "response", HomeListingResponse.class);
    }
}
