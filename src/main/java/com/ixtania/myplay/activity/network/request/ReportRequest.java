package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a report of the user about a content item; the reply text goes under "response".
 */
public class ReportRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    private String userId;
    private String first;
    private String second;
    private String third;

    public ReportRequest(String baseUrl, String apiKey, String userId, String first, String second, String third) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.userId = userId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public int getRequestId() {
        return 200446;
    }

    @Override
    public String getUrl(Context context) {
        return RequestSupport.query(baseUrl + "user/report", "user_id", userId, "api_key", apiKey);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getPostData() {
        return "content_id=" + RequestSupport.enc(first) + "&type=" + RequestSupport.enc(second) + "&message=" + RequestSupport.enc(third);
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.rawResult(response);
    }
}
