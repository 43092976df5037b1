/*
 * Describes a GET for one page of a playlist's videos and turns the reply into a map holding the
 * items, flags and the raw text. getUrl fills the URL template and then adds query parameters.
 * parseResponse checks the status, reads the payload and copies the fields it needs, and it uses
 * the stored page number to tell a first page from a later one.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads one page of a video playlist (video list URL template with @CONTENT_ID@, @PAGE@).
 * Requires result: "success" (Boolean), "video_list" (ArrayList of MediaItem), "action"
 * (Integer: 3 for a further page, 4 for the first), "content_id", "response" (the reply text),
 * "contentDetails" (the playlist as HomeListingContent, null when the reply has no content_details).
 */
public class VideoListRequest extends ApiRequest {

    private String url;
    private String contentId;
    private String imageSize;
    private String type;
    /**
     * Page number, written into the URL template and read again in parseResponse to choose the
     * "action" value.
     */
    private int page;

    public VideoListRequest(String url, String contentId, String imageSize, String type, int page) {
        this.url = url;
        this.contentId = contentId;
        this.imageSize = imageSize;
        this.type = type;
        this.page = page;
    }

    @Override
    public int getRequestId() {
        return 200422;
    }

    @Override
    public String getUrl(Context context) {
        // The order matters: CONTENT_ID and PAGE go into the template first, then
        // UrlTemplates.fillUser runs with the context, and only after that are type and images
        // added as query parameters.
        return RequestSupport.query(UrlTemplates.fillUser(context, RequestSupport.fill(url, "CONTENT_ID", contentId, "PAGE", page)), "type", type, "images", imageSize);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // checkStatus runs before the body is read, so anything it throws ends parsing before any
        // result is built.
        RequestSupport.checkStatus(response);
        String body = RequestSupport.body(response);
        JSONObject list = RequestSupport.payload(body);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // The items are copied into a new ArrayList, so the listener gets an ArrayList whatever
        // kind of list RequestSupport.list returns.
        resultMap.put("video_list", new ArrayList<MediaItem>(RequestSupport.list(list, "items", MediaItem.class)));
        // A reply without "status" counts as success because the default is 1; any other status
        // value gives false.
        resultMap.put("success", list.optInt("status", 1) == 1);
        // Page 2 or later gives 3, and page 1 gives 4; a page of 0 or below also gives 4.
        resultMap.put("action", page > 1 ? 3 : 4);
        resultMap.put("content_id", contentId);
        resultMap.put("contentDetails", RequestSupport.object(list, "content_details", HomeListingContent.class));
        resultMap.put("response", body);
        return resultMap;
    }
}
