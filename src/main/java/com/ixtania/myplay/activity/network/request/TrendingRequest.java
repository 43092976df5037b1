/*
 * Fills a trending URL template, reads the reply as a HomeListingResponse and tags the result with
 * the bucket param it was asked for. The first constructor gives a MediaType and leaves start and
 * length at 0; the second gives a type string with a page range. getUrl fills TYPE, START, LENGTH
 * and USER_ID from the fields first. It then lets UrlTemplates.fillUser fill the stored user,
 * store and country from the preferences, and finally passes bucket_id to RequestSupport.query.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a trending bucket (trending URL template with @TYPE@, @START@, @LENGTH@); the param
 * names the bucket.
 * Requires result: "response": HomeListingResponse, "bucket_id": the param.
 */
public class TrendingRequest extends ApiRequest {

    private String userId;
    private String url;
    private MediaType mediaType;
    private String param;
    private String type;
    private int start;
    private int length;

    public TrendingRequest(Context context, String userId, String url, MediaType mediaType, String param) {
        this.userId = userId;
        this.url = url;
        this.mediaType = mediaType;
        this.param = param;
    }

    public TrendingRequest(Context context, String userId, String url, String type, int start, int length, String param) {
        this.userId = userId;
        this.url = url;
        this.type = type;
        this.start = start;
        this.length = length;
        this.param = param;
    }

    @Override
    public int getRequestId() {
        return 200409;
    }

    @Override
    public String getUrl(Context context) {
        // A set MediaType wins over the type string; with neither set, the value passed for TYPE
        // is null.
        String contentType = mediaType != null ? mediaType.toString() : type;
        String filled = RequestSupport.fill(url, "TYPE", contentType, "START", start, "LENGTH", length, "USER_ID", userId);
        // The request's own user id is filled before fillUser runs, so fillUser only sees
        // placeholders the first pass left. If the context is null, fillUser returns the filled
        // template as it is.
        return RequestSupport.query(UrlTemplates.fillUser(context, filled), "bucket_id", param);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        Map<String, Object> resultMap = RequestSupport.modelResult(response, "response", HomeListingResponse.class);
        resultMap.put("bucket_id", param);
        return resultMap;
    }
}
