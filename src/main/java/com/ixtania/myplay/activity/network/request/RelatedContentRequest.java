package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the videos related to a media item.
 * Requires result: "response_key_related_video": List of MediaItem.
 */
public class RelatedContentRequest extends ApiRequest {

    private String baseUrl;
    private String contentId;
    private MediaContentType contentType;
    private MediaType mediaType;
    private String apiKey;
    private String imageSize;
    private String userId;

    public RelatedContentRequest(String baseUrl, String contentId, MediaContentType contentType, MediaType mediaType, String apiKey, String imageSize, String userId) {
        this.baseUrl = baseUrl;
        this.contentId = contentId;
        this.contentType = contentType;
        this.mediaType = mediaType;
        this.apiKey = apiKey;
        this.imageSize = imageSize;
        this.userId = userId;
    }

    @Override
    public int getRequestId() {
        return 200042;
    }

    @Override
    public String getUrl(Context context) {
        return RequestSupport.query(baseUrl + "content/related", "content_id", contentId, "content_type", contentType, "type", mediaType,
                "user_id", userId, "api_key", apiKey, "images", imageSize);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        RequestSupport.checkStatus(response);
        JSONObject related = RequestSupport.payload(RequestSupport.body(response));
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("response_key_related_video", RequestSupport.list(related, "items", MediaItem.class));
        return resultMap;
    }
}
