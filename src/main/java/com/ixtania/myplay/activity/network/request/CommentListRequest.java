/*
 * Reads a page of comments on one content item with a GET to "user/comment/list". Content id,
 * type, paging values, user id and API key are sent as query pairs, and the reply is returned
 * unparsed.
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
 * Reads a page of comments from the social server; the reply text goes under "response".
 */
public class CommentListRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    private String contentId;
    private String contentType;
    /**
     * start and length are strings passed through unchanged. No numeric check is made, so the
     * server receives whatever text the caller gives.
     */
    private String start;
    private String length;
    private String userId;

    public CommentListRequest(String baseUrl, String apiKey, String contentId, String contentType, String start, String length, String userId) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.contentId = contentId;
        this.contentType = contentType;
        this.start = start;
        this.length = length;
        this.userId = userId;
    }

    @Override
    public int getRequestId() {
        return 200090;
    }

    @Override
    public String getUrl(Context context) {
        // For example, start "0" and length "20" go as the start and length pairs, placed between
        // the type pair and the user_id and api_key pairs, in the order written here.
        return RequestSupport.query(baseUrl + "user/comment/list", "content_id", contentId, "type", contentType, "start", start,
                "length", length, "user_id", userId, "api_key", apiKey);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // The body is not parsed here; the listener reads the comment JSON from "response" itself.
        return RequestSupport.rawResult(response);
    }
}
