/*
 * Builds the GET request for a podcast's details and episodes from a URL template and parses the
 * reply into a PodcastDetails. The MediaItem given to the constructor supplies the content id for
 * the URL. It is then returned unchanged beside the parsed details, so the result holds both the
 * item asked about and the reply.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.PodcastDetails;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.RequestException;
import com.ixtania.myplay.activity.http.exceptions.RequestTimeoutException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the details of a podcast with its episodes (media action URL template with
 * @CONTENT_ID@, @USER_ID@). A reply kept on the device can be parsed the same way.
 * Requires result: "result_key_object_media_items": PodcastDetails, "response_key_media_item".
 */
public class MediaActionRequest extends ApiRequest {

    /**
     * Must be non-null: getUrl calls getId on it, which would throw NullPointerException on null.
     */
    private MediaItem mediaItem;
    private String userId;
    private String url;
    private String apiKey;

    public MediaActionRequest(Context context, MediaItem mediaItem, String userId, String url, String apiKey) {
        this.mediaItem = mediaItem;
        this.userId = userId;
        this.url = url;
        this.apiKey = apiKey;
    }

    @Override
    public int getRequestId() {
        return 200466;
    }

    @Override
    public String getUrl(Context context) {
        // The template is filled first, and api_key is then added as a query parameter on the
        // filled URL.
        return RequestSupport.query(RequestSupport.fill(url, "CONTENT_ID", mediaItem.getId(), "USER_ID", userId), "api_key", apiKey);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException, RequestTimeoutException,
            RequestException {
        Map<String, Object> resultMap = RequestSupport.modelResult(response, "result_key_object_media_items", PodcastDetails.class);
        // The item is echoed from the request, not read from the reply.
        resultMap.put("response_key_media_item", mediaItem);
        return resultMap;
    }
}
