package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the public profile of another user from the social server. The reply text goes under
 * "response".
 */
public class UserProfileRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    private String userId;
    private String url;

    public UserProfileRequest(Context context, String baseUrl, String apiKey, String userId, String url) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.userId = userId;
        this.url = url;
    }

    @Override
    public int getRequestId() {
        return 200094;
    }

    @Override
    public String getUrl(Context context) {
        if (!TextUtils.isEmpty(url)) {
            return RequestSupport.fill(url, "USER_ID", userId);
        }
        return RequestSupport.query(baseUrl + "user/profile", "user_id", userId, "api_key", apiKey);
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
