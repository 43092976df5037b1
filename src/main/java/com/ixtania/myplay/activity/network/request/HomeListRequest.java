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
 * Reads one page of the home listing: its sections with their items (home list URL template
 * with @START@, @LENGTH@, @USER_ID@; the param is sent as "type" when given).
 * Requires result: "response": HomeListingResponse, "page_number": the page asked for (1-based).
 */
public class HomeListRequest extends ApiRequest {

    private String userId;
    private String url;
    private String start;
    private String length;
    private String param;

    public HomeListRequest(Context context, String userId, String url, String start, String length, String param) {
        this.userId = userId;
        this.url = url;
        this.start = start;
        this.length = length;
        this.param = param;
    }

    @Override
    public int getRequestId() {
        return 200403;
    }

    @Override
    public String getUrl(Context context) {
        String filled = RequestSupport.fill(url, "START", start, "LENGTH", length, "USER_ID", userId);
        return RequestSupport.query(UrlTemplates.fillUser(context, filled), "type", param);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        Map<String, Object> result = RequestSupport.modelResult(response, "response", HomeListingResponse.class);
        // The listing screens page by start = (page - 1) * length.
        result.put("page_number", Integer.parseInt(start) / Integer.parseInt(length) + 1);
        return result;
    }
}
