/*
 * Builds a GET request for one page of the genre listing from a URL template and reads the reply
 * into a HomeListingResponse. getUrl fills in the page number, then the user placeholders, then
 * adds the content type and API key as parameters.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads one page of the genre listing (URL template with @PAGE@).
 * Requires result: "response": HomeListingResponse.
 */
public class GenreRequest extends ApiRequest {

    private String url;
    private int page;
    private String apiKey;
    private String contentType;

    public GenreRequest(String url, int page, String apiKey, String contentType) {
        this.url = url;
        this.page = page;
        this.apiKey = apiKey;
        this.contentType = contentType;
    }

    @Override
    public int getRequestId() {
        return 200411;
    }

    @Override
    public String getUrl(Context context) {
        // For page 3, the PAGE placeholder becomes 3 before fillUser runs. content_type and
        // api_key follow the filled template, in that order.
        return RequestSupport.query(UrlTemplates.fillUser(context, RequestSupport.fill(url, "PAGE", page)), "content_type", contentType, "api_key", apiKey);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // The parsed model goes under response, the same key that raw replies use in other
        // requests here, so callers read a HomeListingResponse from it rather than text.
        return RequestSupport.modelResult(response, "response", HomeListingResponse.class);
    }
}
