/*
 * Builds a POST request to user/favorite/add that carries the user id, media type, content id and
 * API key, and reads the reply into a BaseIxtaniaResponse. It differs from FavoriteRemoveRequest
 * only in path, request id and result key, so a change to the parameters here likely needs the
 * same change there.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.BaseIxtaniaResponse;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a content item to the user's favourites.
 * Requires result: "result_key_add_to_favorite": BaseIxtaniaResponse.
 */
public class FavoriteAddRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    private String userId;
    private String mediaType;
    private String contentId;

    public FavoriteAddRequest(String baseUrl, String apiKey, String userId, String mediaType, String contentId) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.userId = userId;
        this.mediaType = mediaType;
        this.contentId = contentId;
    }

    @Override
    public int getRequestId() {
        return 200201;
    }

    @Override
    public String getUrl(Context context) {
        // baseUrl must end with a slash. Every value travels as a URL parameter even though the
        // method is POST, in the order user_id, type, content_id, api_key.
        return RequestSupport.query(baseUrl + "user/favorite/add", "user_id", userId, "type", mediaType, "content_id", contentId, "api_key", apiKey);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.modelResult(response, "result_key_add_to_favorite", BaseIxtaniaResponse.class);
    }
}
