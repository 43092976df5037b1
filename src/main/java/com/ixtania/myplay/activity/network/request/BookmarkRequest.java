/*
 * Posts a playback position and duration for one content item. The user and content ids fill the
 * URL template, the content id is also sent in a form body, and the reply is returned raw.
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
 * Saves where the user stopped in a content item (bookmark URL template with @USER_ID@,
 * @CONTENT_ID@); the reply text goes under "response".
 */
public class BookmarkRequest extends ApiRequest {

    private String url;
    private String userId;
    private long position;
    private long duration;
    private String contentId;

    public BookmarkRequest(String url, String userId, long position, long duration, String contentId) {
        this.url = url;
        this.userId = userId;
        this.position = position;
        this.duration = duration;
        this.contentId = contentId;
    }

    @Override
    public int getRequestId() {
        return 200448;
    }

    @Override
    public String getUrl(Context context) {
        // Only the URL gets the user id; the body carries the content id, position and duration.
        return RequestSupport.fill(url, "USER_ID", userId, "CONTENT_ID", contentId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getPostData() {
        // The body does not start with '{' or '[', so the executor sends it as form data. Only the
        // content id goes through enc; the two longs are written as plain digits. For example,
        // position 1500 and duration 3000 end the body with "&position=1500&duration=3000".
        return "content_id=" + RequestSupport.enc(contentId) + "&position=" + position + "&duration=" + duration;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.rawResult(response);
    }
}
