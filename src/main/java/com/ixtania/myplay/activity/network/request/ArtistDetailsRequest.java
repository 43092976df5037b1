/*
 * Requests one artist's details by the id of a MediaItem, along with the user id, API key and an
 * image size. It returns the parsed ArtistDetail together with the MediaItem that started the
 * call.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.ArtistDetail;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the details of an artist with the artist's albums and songs.
 * Requires result: "result_key_object_media_items": ArtistDetail, "response_key_media_item".
 */
public class ArtistDetailsRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    private String userId;
    /**
     * Must not be null: getUrl reads its id, and parseResponse hands the same object back to the
     * listener.
     */
    private MediaItem mediaItem;
    /**
     * Sent unchanged as the "images" query value.
     */
    private String imageSize;

    public ArtistDetailsRequest(String baseUrl, String apiKey, String userId, MediaItem mediaItem, String imageSize) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.userId = userId;
        this.mediaItem = mediaItem;
        this.imageSize = imageSize;
    }

    @Override
    public int getRequestId() {
        return 200412;
    }

    @Override
    public String getUrl(Context context) {
        // With a baseUrl ending in '/', the path becomes baseUrl followed by "content/artist". The
        // four pairs artist_id, user_id, api_key and images are passed to RequestSupport.query in
        // that order.
        return RequestSupport.query(baseUrl + "content/artist", "artist_id", mediaItem.getId(), "user_id", userId, "api_key", apiKey, "images", imageSize);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        Map<String, Object> resultMap = RequestSupport.modelResult(response, "result_key_object_media_items", ArtistDetail.class);
        // The original item is added to the map from modelResult, so the listener gets back the
        // item it asked about next to the parsed detail.
        resultMap.put("response_key_media_item", mediaItem);
        return resultMap;
    }
}
