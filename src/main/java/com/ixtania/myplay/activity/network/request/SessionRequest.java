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
 * Reads the user's session from the server; the reply text goes under "response".
 */
public class SessionRequest extends ApiRequest {

    private String baseUrl;
    private String userId;

    public SessionRequest(String baseUrl, String userId) {
        this.baseUrl = baseUrl;
        this.userId = userId;
    }

    @Override
    public int getRequestId() {
        return 200056;
    }

    @Override
    public String getUrl(Context context) {
        return RequestSupport.query(baseUrl + "user/session", "user_id", userId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.rawResult(response);
    }
}
