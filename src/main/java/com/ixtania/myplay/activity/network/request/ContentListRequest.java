/*
 * Builds a GET request to the content/list path for the buckets under one content id and reads the
 * whole reply into one ArtistBucket model. The seven strings given to the constructor make up the
 * entire URL. parseResponse leaves the mapping of the reply to RequestSupport.modelResult.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.ArtistBucket;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the buckets of content under a content id (an artist's albums, songs, videos ...).
 * Requires result: "result_key_object_media_items": ArtistBucket.
 */
public class ContentListRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    private String userId;
    private String contentId;
    private String imageSize;
    private String first;
    private String second;

    /**
     * first and second are sent as the type and source parameters, and imageSize as images; none
     * of the values is checked here.
     */
    public ContentListRequest(String baseUrl, String apiKey, String userId, String contentId, String imageSize, String first, String second) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.userId = userId;
        this.contentId = contentId;
        this.imageSize = imageSize;
        this.first = first;
        this.second = second;
    }

    @Override
    public int getRequestId() {
        return 200413;
    }

    @Override
    public String getUrl(Context context) {
        // As with the other content paths, baseUrl has to end with a slash because content/list is
        // appended directly. The parameter order is content_id, user_id, api_key, images, type,
        // source.
        return RequestSupport.query(baseUrl + "content/list", "content_id", contentId, "user_id", userId, "api_key", apiKey,
                "images", imageSize, "type", first, "source", second);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // The whole reply maps to a single ArtistBucket rather than to a list of them.
        return RequestSupport.modelResult(response, "result_key_object_media_items", ArtistBucket.class);
    }
}
