/*
 * Builds the GET for one page of the recommended listing. Page, store id and tag fill the caller's
 * URL template through RequestSupport.fill, then UrlTemplates.fillUser runs.
 * RequestSupport.modelResult reads the reply into a HomeListingResponse.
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
 * Reads one page of the recommended listing (URL template with @PAGE@, @TAG@, @STORE_ID@).
 * Requires result: "response": HomeListingResponse.
 */
public class RecommendedRequest extends ApiRequest {

    private String url;
    private int page;
    private int storeId;
    /**
     * Passed to fill as given, with no null or empty check in this class.
     */
    private String tag;

    public RecommendedRequest(String url, int page, int storeId, String tag) {
        this.url = url;
        this.page = page;
        this.storeId = storeId;
        this.tag = tag;
    }

    @Override
    public int getRequestId() {
        return 200430;
    }

    @Override
    public String getUrl(Context context) {
        // This matches NewsRequest's URL apart from the tag pair. Both parse into the same model,
        // so the caller can handle their replies alike.
        return UrlTemplates.fillUser(context, RequestSupport.fill(url, "PAGE", page, "STORE_ID", storeId, "TAG", tag));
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
