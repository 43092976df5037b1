/*
 * Reads the comments on one content item through a URL template and returns the raw reply. When
 * the request is built for a list row, it also returns that row's MediaItem and position so the
 * listener can place the result.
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
 * Reads the comments on a content item (comment URL template with @CONTENT_ID@, @TYPE@,
 * @USER_ID@); the reply text goes under "response", with "key_media_item" and "key_position" when
 * the call was made for a list row.
 */
public class CommentRequest extends ApiRequest {

    private String contentType;
    private String contentId;
    private String userId;
    private String url;
    private MediaItem mediaItem;
    /**
     * Only meaningful together with mediaItem. The shorter constructor leaves it at 0, and it is
     * then not sent back.
     */
    private int position;

    /**
     * Short form: mediaItem stays null, so parseResponse adds no extra keys.
     */
    public CommentRequest(Context context, String contentType, String contentId, String userId, String url) {
        this.contentType = contentType;
        this.contentId = contentId;
        this.userId = userId;
        this.url = url;
    }

    /**
     * Long form: the item and position are kept only to be echoed back in the result; neither one
     * changes the URL.
     */
    public CommentRequest(Context context, String contentType, String contentId, String userId, String url, MediaItem mediaItem, int position) {
        this.contentType = contentType;
        this.contentId = contentId;
        this.userId = userId;
        this.url = url;
        this.mediaItem = mediaItem;
        this.position = position;
    }

    @Override
    public int getRequestId() {
        return 200440;
    }

    @Override
    public String getUrl(Context context) {
        // Content id, type and user id fill their placeholders; the context argument is not used.
        return RequestSupport.fill(url, "CONTENT_ID", contentId, "TYPE", contentType, "USER_ID", userId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        Map<String, Object> resultMap = RequestSupport.rawResult(response);
        // The test looks at mediaItem alone. A long-form call with a null item therefore behaves
        // like the short form, and the position is dropped.
        if (mediaItem != null) {
            resultMap.put("key_media_item", mediaItem);
            resultMap.put("key_position", position);
        }
        return resultMap;
    }
}
