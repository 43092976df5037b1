/*
 * Fetches one page of the chart list. Page and store id go into the chart template, fillUser fills
 * the user parts, and list=1 is added. That last pair is the only URL difference from the plain
 * chart page. The reply is mapped onto HomeListingResponse.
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
 * Reads one page of the list of charts (chart URL template with @PAGE@, @STORE_ID@).
 * Requires result: "response": HomeListingResponse.
 */
public class ChartListRequest extends ApiRequest {

    private String url;
    private int page;
    private int storeId;

    public ChartListRequest(String url, int page, int storeId) {
        this.url = url;
        this.page = page;
        this.storeId = storeId;
    }

    @Override
    public int getRequestId() {
        return 200432;
    }

    @Override
    public String getUrl(Context context) {
        // For example, page 3 and store 7 give a URL with @PAGE@ and @STORE_ID@ replaced by "3"
        // and "7". The user parts are then filled, and "list" with "1" is added as a query pair
        // last.
        return RequestSupport.query(UrlTemplates.fillUser(context, RequestSupport.fill(url, "PAGE", page, "STORE_ID", storeId)), "list", "1");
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
