/*
 * Sends a POST for a user's reaction to one media item and hands the reply back unparsed. The URL
 * is built entirely from a template filled with the item's id and type and the user id.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the user's reaction to a media item (media reaction URL template with @CONTENT_ID@,
 * @TYPE@, @USER_ID@); the reply text goes under "response".
 */
public class MediaReactionRequest extends ApiRequest {

    /**
     * Must be non-null, since its id and type are read when the URL is built.
     */
    private MediaItem mediaItem;
    private String userId;
    private String url;

    public MediaReactionRequest(Context context, MediaItem mediaItem, String userId, String url) {
        this.mediaItem = mediaItem;
        this.userId = userId;
        this.url = url;
    }

    @Override
    public int getRequestId() {
        return 200424;
    }

    @Override
    public String getUrl(Context context) {
        // No query parameters are added here; every value this class supplies travels in the
        // filled template.
        return RequestSupport.fill(url, "CONTENT_ID", mediaItem.getId(), "TYPE", mediaItem.getMediaType(), "USER_ID", userId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // rawResult is used, so nothing in the reply is turned into a model.
        return RequestSupport.rawResult(response);
    }
}
