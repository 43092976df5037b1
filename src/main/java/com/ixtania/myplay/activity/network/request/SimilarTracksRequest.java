package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PodcastSimilar;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads one page of the items similar to a media item.
 * Requires result: "result_key_object_media_items": PodcastSimilar.
 */
public class SimilarTracksRequest extends ApiRequest {

    private String baseUrl;
    private String contentId;
    private MediaContentType contentType;
    private MediaType mediaType;
    private String apiKey;
    private String imageSize;
    private String userId;
    private int page;
    private String source;

    public SimilarTracksRequest(String baseUrl, String contentId, MediaContentType contentType, MediaType mediaType, String apiKey, String imageSize, String userId, int page, String source) {
        this.baseUrl = baseUrl;
        this.contentId = contentId;
        this.contentType = contentType;
        this.mediaType = mediaType;
        this.apiKey = apiKey;
        this.imageSize = imageSize;
        this.userId = userId;
        this.page = page;
        this.source = source;
    }

    @Override
    public int getRequestId() {
        return 200468;
    }

    @Override
    public String getUrl(Context context) {
        return RequestSupport.query(baseUrl + "content/similar", "content_id", contentId, "content_type", contentType, "type", mediaType,
                "user_id", userId, "api_key", apiKey, "images", imageSize, "page", page, "source", source);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.modelResult(response, "result_key_object_media_items", PodcastSimilar.class);
    }
}
