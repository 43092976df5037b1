/*
 * Builds the GET request for the "content/moods" path from the base URL and its filters, and
 * returns the reply text without parsing it.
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
 * Reads the mood listing; the reply text goes under "response".
 */
public class MoodRequest extends ApiRequest {

    private String baseUrl;
    private String userId;
    /**
     * Always sent, as "1" or "0", unlike the other filters.
     */
    private boolean live;
    private String type;
    /**
     * Boxed, so a caller can pass null instead of a count.
     */
    private Integer count;

    public MoodRequest(String baseUrl, String userId, boolean live, String type, Integer count) {
        this.baseUrl = baseUrl;
        this.userId = userId;
        this.live = live;
        this.type = type;
        this.count = count;
    }

    @Override
    public int getRequestId() {
        return 200436;
    }

    @Override
    public String getUrl(Context context) {
        // The base URL is joined directly to "content/moods" with no slash added, so it must end
        // with a separator.
        return RequestSupport.query(baseUrl + "content/moods", "live", live ? "1" : "0", "type", type, "count", count, "user_id", userId);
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
