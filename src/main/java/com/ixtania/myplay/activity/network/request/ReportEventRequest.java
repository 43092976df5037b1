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
 * Sends one app event to the server; the reply text goes under "response".
 */
public class ReportEventRequest extends ApiRequest {

    private String baseUrl;
    private String first;
    private String second;
    private String third;

    public ReportEventRequest(String baseUrl, String first, String second, String third) {
        this.baseUrl = baseUrl;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public int getRequestId() {
        return 200447;
    }

    @Override
    public String getUrl(Context context) {
        return baseUrl + "user/event";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getPostData() {
        return "event=" + RequestSupport.enc(first) + "&value=" + RequestSupport.enc(second) + "&extra=" + RequestSupport.enc(third);
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.rawResult(response);
    }
}
