/*
 * Builds the GET for one page of the user's listing. Start, length and user id, all kept as
 * strings, go into the caller's URL template through RequestSupport.fill. The result then goes
 * through UrlTemplates.fillUser, and RequestSupport.modelResult reads the reply into a
 * HomeListingResponse. The context given to the constructor is not stored; getUrl receives its
 * own.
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
 * Reads one page of the user's listing (paged content URL template with @START@, @LENGTH@,
 * @USER_ID@).
 * Requires result: "response": HomeListingResponse.
 */
public class PagedContentRequest extends ApiRequest {

    private String userId;
    private String url;
    private String start;
    private String length;

    public PagedContentRequest(Context context, String userId, String url, String start, String length) {
        this.userId = userId;
        this.url = url;
        this.start = start;
        this.length = length;
    }

    @Override
    public int getRequestId() {
        return 200455;
    }

    @Override
    public String getUrl(Context context) {
        // This is the same template pipeline as PagedListRequest; only the parsed result differs,
        // a listing model here and a list of items there.
        return UrlTemplates.fillUser(context, RequestSupport.fill(url, "START", start, "LENGTH", length, "USER_ID", userId));
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.modelResult(response, "response", HomeListingResponse.class);
    }
}
