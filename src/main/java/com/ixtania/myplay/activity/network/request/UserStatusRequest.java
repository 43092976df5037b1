/*
 * Describes a GET for one user's subscription status and reads the reply into a
 * SubscriptionStatusResponse under a single key.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionStatusResponse;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the subscription status of the user from the MyPlay server.
 * Requires result: "response_key_subscription_check": SubscriptionStatusResponse.
 */
public class UserStatusRequest extends ApiRequest {

    private String baseUrl;
    private String userId;
    private String param;

    public UserStatusRequest(String baseUrl, String userId, String param) {
        this.baseUrl = baseUrl;
        this.userId = userId;
        this.param = param;
    }

    @Override
    public int getRequestId() {
        // Request id for this reply; it differs from that of every other request class shown.
        return 200055;
    }

    @Override
    public String getUrl(Context context) {
        // The path is appended directly to baseUrl with no separator added, so baseUrl "api/"
        // gives "api/user/subscription_status". user_id and type are then passed to
        // RequestSupport.query as name/value pairs.
        return RequestSupport.query(baseUrl + "user/subscription_status", "user_id", userId, "type", param);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // The whole result map comes from RequestSupport.modelResult under the one key, and
        // nothing is added to it.
        return RequestSupport.modelResult(response, "response_key_subscription_check", SubscriptionStatusResponse.class);
    }
}
