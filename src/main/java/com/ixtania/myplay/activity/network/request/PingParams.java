/*
 * Builds the GET that reports a played item. User and content ids go into the URL template through
 * RequestSupport.fill, then RequestSupport.query appends auth key, timestamp, msisdn and imsi.
 * RequestSupport.modelResult reads the reply into a SubscriptionStatusResponse. Unlike the listing
 * requests, this URL does not pass through UrlTemplates.fillUser.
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
 * The content ping: tells the server what was played and reads the subscription status back
 * (ping URL template with @USER_ID@, @CONTENT_ID@; the carrier ids are sent when known).
 * Requires result: "response_key_subscription_check": SubscriptionStatusResponse.
 */
public class PingParams extends ApiRequest {

    private String url;
    private String userId;
    /**
     * Sent as the auth_key query parameter; timestamp goes out in whatever format the caller
     * gives, with no check here.
     */
    private String authKey;
    private String contentId;
    private String timestamp;
    private String msisdn;
    private String imsi;

    /**
     * The context is not kept.
     */
    public PingParams(Context context, String url, String userId, String authKey, String contentId, String timestamp, String msisdn, String imsi) {
        this.url = url;
        this.userId = userId;
        this.authKey = authKey;
        this.contentId = contentId;
        this.timestamp = timestamp;
        this.msisdn = msisdn;
        this.imsi = imsi;
    }

    @Override
    public int getRequestId() {
        return 200073;
    }

    @Override
    public String getUrl(Context context) {
        String filled = RequestSupport.fill(url, "USER_ID", userId, "CONTENT_ID", contentId);
        // Template placeholders are filled first, and the four extra values are appended after
        // them in the order auth_key, timestamp, msisdn, imsi.
        return RequestSupport.query(filled, "auth_key", authKey, "timestamp", timestamp, "msisdn", msisdn, "imsi", imsi);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.modelResult(response, "response_key_subscription_check", SubscriptionStatusResponse.class);
    }
}
