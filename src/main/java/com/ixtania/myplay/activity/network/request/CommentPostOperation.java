/*
 * Builds a comment-posting request that sends everything in the query string of a GET URL, and
 * reads the JSON reply into a one-entry result map. getUrl encodes each field, and parseResponse
 * normalizes the body, parses it with Gson and stops with AuthException whenever the thread is
 * interrupted between steps.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;
import com.ixtania.myplay.activity.ads.config.DeviceInfo;
import com.ixtania.myplay.activity.data.dao.ixtania.CommentsPostResponse;
import com.ixtania.myplay.activity.util.GsonProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CommentPostOperation extends BaseCommentOperation {

    private final Context context;
    private final String baseUrl;
    private final String extraId;
    private final String contentId;
    private final String contentType;
    private final String userId;
    private final String provider;
    private final String comment;

    public CommentPostOperation(Context context, String baseUrl, String extraId, String contentId, String contentType,
                                String userId, String provider, String comment) {

        this.context = context;
        this.baseUrl = baseUrl;
        this.extraId = extraId;
        this.contentId = contentId;
        this.contentType = contentType;
        this.userId = userId;
        this.provider = provider;
        this.comment = comment;
    }

    @Override
    public int getRequestId() {
        return 200091;
    }

    @Override
    public String getUrl(Context context) {
        // baseUrl is joined to "user" with no separator added, so it must end with one. For a base
        // "B/" the result is
        // "B/user/comment/post_comment?user_id=…&content_id=…&type=…&provider=…&comment=…".
        String url = this.baseUrl + "user";
        url += "/comment/post_comment";
        url += "?";
        url += "user_id=" + encodeParam(userId);
        url += "&";
        url += "content_id=" + encodeParam(contentId);
        url += "&";
        url += "type=" + encodeParam(contentType);
        url += "&";
        url += "provider=" + encodeParam(provider);
        url += "&";
        url += "comment=" + encodeParam(comment);
        // The device parameters are appended exactly as returned, with no "&" added here.
        url += DeviceInfo.getDeviceParams(context);
        return url;
    }

    /**
     * A null value becomes the literal text "null". Other values are form-encoded as UTF-8, so "a
     * b&c" becomes "a+b%26c".
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch only satisfies
            // the checked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public HttpMethod getMethod() {
        // The request is a GET with no body, so the comment text travels only in the URL built
        // above.
        return HttpMethod.GET;
    }

    @Override
    public String getPostData() {
        return null;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest rawResponse) throws NetworkCheck,
            NetworkException, ServerException, AuthException {
        // The normalized body replaces the original on rawResponse, so anything reading it later
        // sees the normalized text.
        rawResponse.responseBody = normalizeResponse(rawResponse.responseBody);
        // isInterrupted does not clear the flag, so the same interrupt also trips each later
        // check.
        if (Thread.currentThread().isInterrupted()) {
            throw new AuthException();
        }

        // 1) parse JSON into objects
        GsonProvider gsonProvider = GsonProvider.getInstance();
        Gson gson = gsonProvider.getGson(GsonProvider.sequence);
        CommentsPostResponse commentsPostResponse = null;

        try {

            if (Thread.currentThread().isInterrupted()) {
                throw new AuthException();
            }
            // Gson gives null for an empty body, and that null is stored in the result as it is.
            commentsPostResponse = gson.fromJson(rawResponse.responseBody, CommentsPostResponse.class);
            if (Thread.currentThread().isInterrupted()) {
                throw new AuthException();
            }

            // 2) build result
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("result_key_comments_post", commentsPostResponse);
            if (Thread.currentThread().isInterrupted()) {
                throw new AuthException();
            }
            return result;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw new NetworkCheck();
        }
    }

    @Override
    public String getCacheKey() {
        return null;
    }

}
