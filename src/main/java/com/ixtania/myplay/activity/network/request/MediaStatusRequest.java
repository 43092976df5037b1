/*
 * Builds a GET request that asks whether an item is a user favourite, and reduces the reply to
 * three values. Callers holding a MediaItem use the first constructor, which turns the item's id
 * and type into strings and delegates to the second. Callers holding only an id and a saved type
 * use the second constructor directly.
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

import org.json.JSONObject;

/**
 * Asks whether the user has the media item among the favourites.
 * Requires result: "success" (Boolean), "user_fav" (Integer, 1 when a favourite), "content_id"
 * (String).
 */
public class MediaStatusRequest extends ApiRequest {

    private String contentId;
    private String type;
    private String userId;
    private String url;

    public MediaStatusRequest(Context context, MediaItem mediaItem, String userId, String url) {
        // String.valueOf converts the id and the media type, so both constructors end up with the
        // same String fields.
        this(context, String.valueOf(mediaItem.getId()), String.valueOf(mediaItem.getMediaType()), userId, url);
    }

    /** For a screen that has the item's id and the type it saves it under ("podcast_album", "vplaylist"). */
    public MediaStatusRequest(Context context, String contentId, String type, String userId, String url) {
        this.contentId = contentId;
        this.type = type;
        this.userId = userId;
        this.url = url;
    }

    @Override
    public int getRequestId() {
        return 200423;
    }

    @Override
    public String getUrl(Context context) {
        return RequestSupport.fill(url, "CONTENT_ID", contentId, "TYPE", type, "USER_ID", userId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        RequestSupport.checkStatus(response);
        JSONObject status = RequestSupport.payload(RequestSupport.body(response));
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // optInt defaults to 1, so a reply without "status" counts as success. For example, status
        // 0 gives false, while status 1 or a missing status gives true.
        resultMap.put("success", status.optInt("status", 1) == 1);
        // A missing "user_fav" reads as 0, meaning not a favourite.
        resultMap.put("user_fav", status.optInt("user_fav", 0));
        // The id comes from this request, not from the reply.
        resultMap.put("content_id", contentId);
        return resultMap;
    }
}
