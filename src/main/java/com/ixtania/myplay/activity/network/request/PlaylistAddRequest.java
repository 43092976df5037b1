/*
 * Posts one content value to "user/playlist/add" under the base URL, with the user id as a query
 * parameter and a flag that picks add or remove. RequestSupport.rawResult returns the reply text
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
 * Adds content to the user's playlists (or removes it); the reply text goes under "response".
 */
public class PlaylistAddRequest extends ApiRequest {

    private String baseUrl;
    private String userId;
    private String content;
    /**
     * true posts add=1 and false posts add=0, so one endpoint serves both directions.
     */
    private boolean add;

    public PlaylistAddRequest(String baseUrl, String userId, String content, boolean add) {
        this.baseUrl = baseUrl;
        this.userId = userId;
        this.content = content;
        this.add = add;
    }

    @Override
    public int getRequestId() {
        return 200438;
    }

    @Override
    public String getUrl(Context context) {
        return RequestSupport.query(baseUrl + "user/playlist/add", "user_id", userId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getPostData() {
        // Only content goes through enc, and the flag is always a bare 1 or 0; for example add
        // false gives "content=<encoded>&add=0".
        return "content=" + RequestSupport.enc(content) + "&add=" + (add ? "1" : "0");
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.rawResult(response);
    }
}
