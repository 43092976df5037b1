/*
 * Builds the GET request for the music landing listing and parses the reply into a
 * HomeListingResponse. It uses a configured URL template when one is given, and otherwise queries
 * the "content/music" path. The two branches send different data: the template branch passes only
 * the template and the context on to UrlTemplates.fillUser.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the music landing listing (music content URL template, or "content/music" on the
 * server).
 * Requires result: "response": HomeListingResponse.
 */
public class MusicContentRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    /**
     * Sent as the "content_type" parameter only on the fixed-path branch, as are apiKey and
     * userId.
     */
    private MediaContentType contentType;
    private String userId;
    private String url;

    public MusicContentRequest(Context context, String baseUrl, String apiKey, MediaContentType contentType, String userId, String url) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.contentType = contentType;
        this.userId = userId;
        this.url = url;
    }

    @Override
    public int getRequestId() {
        return 200457;
    }

    @Override
    public String getUrl(Context context) {
        // A null or empty template selects the fixed path. The constructor's Context is not kept,
        // so fillUser receives the Context passed to getUrl.
        if (!TextUtils.isEmpty(url)) {
            return UrlTemplates.fillUser(context, url);
        }
        return RequestSupport.query(baseUrl + "content/music", "content_type", contentType, "user_id", userId, "api_key", apiKey);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // Same result key and model as MusicListRequest.
        return RequestSupport.modelResult(response, "response", HomeListingResponse.class);
    }
}
