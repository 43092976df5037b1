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
 * Reads one page of a store listing (URL template with @PAGE@; the param and source are sent
 * when given).
 * Requires result: "response": HomeListingResponse, "page_number" (Integer: the page asked for).
 */
public class StoreListRequest extends ApiRequest {

    private String url;
    private int page;
    private String param;
    private String apiKey;
    private String sourceParam;

    public StoreListRequest(String url, int page, String param, String apiKey) {
        this.url = url;
        this.page = page;
        this.param = param;
        this.apiKey = apiKey;
    }

    @Override
    public int getRequestId() {
        return 200418;
    }

    @Override
    public String getUrl(Context context) {
        String filled = UrlTemplates.fillUser(context, RequestSupport.fill(url, "PAGE", page));
        return RequestSupport.query(filled, "type", param, "source", sourceParam, "api_key", apiKey);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        Map<String, Object> result = RequestSupport.modelResult(response, "response", HomeListingResponse.class);
        result.put("page_number", page);
        return result;
    }

    public void setSourceParam(String sourceParam) {
        this.sourceParam = sourceParam;
    }
}
