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
 * Tells the social server that the user shared a content item; the reply text goes under
 * "response".
 */
public class ShareRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    private String contentId;
    private String contentType;
    private String userId;
    private String provider;
    private String message;

    public ShareRequest(String baseUrl, String apiKey, String contentId, String contentType, String userId, String provider, String message) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.contentId = contentId;
        this.contentType = contentType;
        this.userId = userId;
        this.provider = provider;
        this.message = message;
    }

    @Override
    public int getRequestId() {
        return 200442;
    }

    @Override
    public String getUrl(Context context) {
        return RequestSupport.query(baseUrl + "user/share", "user_id", userId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getPostData() {
        return "content_id=" + RequestSupport.enc(contentId) + "&type=" + RequestSupport.enc(contentType)
                + "&provider=" + RequestSupport.enc(provider) + "&message=" + RequestSupport.enc(message)
                + "&api_key=" + RequestSupport.enc(apiKey);
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.rawResult(response);
    }
}
