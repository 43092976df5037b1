/*
 * Posts a map of user parameters as a form-style body to "user/params" under the base URL, with
 * the user id as a query parameter. RequestSupport.rawResult hands the reply text back without
 * parsing it.
 */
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
 * Posts name/value parameters of the user to the server. The reply text goes under "response"
 * (a JSON status the caller reads).
 */
public class ParamRequest extends ApiRequest {

    private String baseUrl;
    private String userId;
    private Map<String, String> params;

    public ParamRequest(String baseUrl, String userId, Map<String, String> params) {
        this.baseUrl = baseUrl;
        this.userId = userId;
        this.params = params;
    }

    @Override
    public int getRequestId() {
        return 200463;
    }

    @Override
    public String getUrl(Context context) {
        // baseUrl is joined straight to the path, so it has to end with a slash.
        return RequestSupport.query(baseUrl + "user/params", "user_id", userId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getPostData() {
        StringBuilder builder = new StringBuilder();
        // A null map gives an empty body rather than failing.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair but the first, so {a=1, b=2} gives
                // "a=1&b=2" when enc leaves those characters alone. Pair order follows the map's
                // iteration order.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(RequestSupport.enc(entry.getKey())).append('=').append(RequestSupport.enc(entry.getValue()));
            }
        }
        return builder.toString();
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.rawResult(response);
    }
}
