/*
 * Builds a GET request whose path ends with the coupon operation taken from the RedeemCouponType,
 * with the user id, coupon code and two extra values as parameters. The reply is read into a
 * RedeemCouponResponse by RequestSupport.modelResult. All values are fixed at construction and
 * used only when the URL is built.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.RedeemCouponResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.RedeemCouponType;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Validates or redeems a coupon on the coupon server.
 * Requires result: "response_key_redeem_coupon": RedeemCouponResponse.
 */
public class CouponRequest extends ApiRequest {

    private String baseUrl;
    private String userId;
    private RedeemCouponType type;
    private String code;
    private String first;
    private String second;

    /**
     * first and second are sent as p1 and p2.
     */
    public CouponRequest(Context context, String baseUrl, String userId, RedeemCouponType type, String code, String first, String second) {
        this.baseUrl = baseUrl;
        this.userId = userId;
        this.type = type;
        this.code = code;
        this.first = first;
        this.second = second;
    }

    @Override
    public int getRequestId() {
        return 200443;
    }

    @Override
    public String getUrl(Context context) {
        // The last path segment is the type's string form in lower case; a null type gives the
        // segment null, because String.valueOf prints a null that way. The leading slash is
        // written here, so baseUrl is expected without a trailing one. The parameters are user_id,
        // code, p1 and p2.
        return RequestSupport.query(baseUrl + "/coupon/" + String.valueOf(type).toLowerCase(), "user_id", userId, "code", code,
                "p1", first, "p2", second);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.modelResult(response, "response_key_redeem_coupon", RedeemCouponResponse.class);
    }
}
