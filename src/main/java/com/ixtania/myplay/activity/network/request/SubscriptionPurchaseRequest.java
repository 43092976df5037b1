/*
 * Builds one POST call to the subscription purchase endpoint and reads its reply. The constructor
 * only stores its arguments, getUrl puts the user id in the query string, and getPostData
 * form-encodes the rest into the body. parseResponse turns the reply into a
 * SubscriptionStatusResponse stored under one map key.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionStatusResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionType;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the payment server to start a subscription to a plan. The server answers with the
 * subscription status that results; the purchase is the server's to grant.
 * Requires result: "response_key_subscription_check": SubscriptionStatusResponse.
 */
public class SubscriptionPurchaseRequest extends ApiRequest {

    /**
     * Each field is set once by the constructor and read only when the URL or body is built;
     * baseUrl and userId go to the URL, the others to the body.
     */
    private String baseUrl;
    private String planId;
    private String planType;
    private String userId;
    private SubscriptionType type;
    private String apiKey;
    private String first;
    private String second;
    private String third;
    private boolean flag;
    private String fourth;
    private String fifth;
    private String sixth;
    private String seventh;

    public SubscriptionPurchaseRequest(Context context, String baseUrl, String planId, String planType, String userId, SubscriptionType type, String apiKey, String first, String second, String third, boolean flag, String fourth, String fifth, String sixth, String seventh) {
        this.baseUrl = baseUrl;
        this.planId = planId;
        this.planType = planType;
        this.userId = userId;
        this.type = type;
        this.apiKey = apiKey;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    @Override
    public int getRequestId() {
        // A constant id for this request class, distinct from the other one shown here
        // (UserProfileRequest returns 200094).
        return 200073;
    }

    @Override
    public String getUrl(Context context) {
        // Only user_id travels in the URL, through RequestSupport.query; nothing else is appended
        // here.
        return RequestSupport.query(baseUrl + "/subscription/purchase", "user_id", userId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getPostData() {
        // Parameter order is fixed; every string and the enum type go through RequestSupport.enc,
        // while flag is written directly as a digit, so true gives "&flag=1" and false gives
        // "&flag=0".
        return "plan_id=" + RequestSupport.enc(planId) + "&plan_type=" + RequestSupport.enc(planType)
                + "&subscription_type=" + RequestSupport.enc(type) + "&api_key=" + RequestSupport.enc(apiKey)
                + "&p1=" + RequestSupport.enc(first) + "&p2=" + RequestSupport.enc(second) + "&p3=" + RequestSupport.enc(third)
                + "&flag=" + (flag ? "1" : "0") + "&p4=" + RequestSupport.enc(fourth) + "&p5=" + RequestSupport.enc(fifth)
                + "&p6=" + RequestSupport.enc(sixth) + "&p7=" + RequestSupport.enc(seventh);
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // Callers find the parsed model under "response_key_subscription_check"; nothing is caught
        // here, so the declared exceptions from modelResult reach the caller.
        return RequestSupport.modelResult(response, "response_key_subscription_check", SubscriptionStatusResponse.class);
    }
}
