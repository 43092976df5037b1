/*
 * Builds the GET request for one media item's data from a URL template and parses the whole reply
 * into a single MediaItem under one result key. The content id, media type and user id fill the
 * template, and the API key is appended afterwards as a query parameter.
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
 * Reads one media item (its promo data) from the media info URL template (@CONTENT_ID@,
 * @TYPE@, @USER_ID@).
 * Requires result: "result_key_object_media_item": MediaItem.
 */
public class MediaInfoRequest extends ApiRequest {

    /**
     * Required: getUrl reads its id and type, so a null item throws NullPointerException.
     */
    private MediaItem mediaItem;
    private String userId;
    private String url;
    private String apiKey;

    public MediaInfoRequest(Context context, MediaItem mediaItem, String userId, String url, String apiKey) {
        this.mediaItem = mediaItem;
        this.userId = userId;
        this.url = url;
        this.apiKey = apiKey;
    }

    @Override
    public int getRequestId() {
        return 200064;
    }

    @Override
    public String getUrl(Context context) {
        // The type goes to fill as the MediaType object itself; the API key is added only after
        // the template is filled.
        return RequestSupport.query(RequestSupport.fill(url, "CONTENT_ID", mediaItem.getId(), "TYPE", mediaItem.getMediaType(), "USER_ID", userId),
                "api_key", apiKey);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // Unlike MediaActionRequest, this does not put the item passed in into the result; only
        // the parsed MediaItem is returned.
        return RequestSupport.modelResult(response, "result_key_object_media_item", MediaItem.class);
    }
}
