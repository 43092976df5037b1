/*
 * Builds the GET for one page of the user's followed items. Unlike the other paged request, it
 * parses the reply by hand: the status check runs first, then the payload object is read, then its
 * "items" array becomes MediaItem objects.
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
 * Reads one page of the user's followed items (paged list URL template with @START@, @LENGTH@,
 * @USER_ID@).
 * Requires result: "result_key_profile_favorite_media_items": List of MediaItem.
 */
public class PagedListRequest extends ApiRequest {

    private String userId;
    private String url;
    private String start;
    private String length;

    public PagedListRequest(Context context, String userId, String url, String start, String length) {
        this.userId = userId;
        this.url = url;
        this.start = start;
        this.length = length;
    }

    @Override
    public int getRequestId() {
        return 200456;
    }

    @Override
    public String getUrl(Context context) {
        // The three placeholders are filled first and the user values after, in the same two steps
        // as PagedContentRequest.
        return UrlTemplates.fillUser(context, RequestSupport.fill(url, "START", start, "LENGTH", length, "USER_ID", userId));
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // The status check runs first, and the body is only read after it returns.
        RequestSupport.checkStatus(response);
        JSONObject page = RequestSupport.payload(RequestSupport.body(response));
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // Only the item list goes into the result, under the key callers read; the page object
        // itself is not returned.
        resultMap.put("result_key_profile_favorite_media_items", RequestSupport.list(page, "items", MediaItem.class));
        return resultMap;
    }
}
