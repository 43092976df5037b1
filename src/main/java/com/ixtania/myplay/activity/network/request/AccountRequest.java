/*
 * Builds a GET for one user's account settings. getUrl puts the stored user id into the template,
 * and parseResponse hands the reply on without reading it into a model.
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
 * Reads the account settings of the user from the account settings URL template (@USER_ID@).
 * The reply text goes to the listener under "response".
 */
public class AccountRequest extends ApiRequest {

    private String url;
    private String userId;

    public AccountRequest(String url, String userId) {
        this.url = url;
        this.userId = userId;
    }

    @Override
    public int getRequestId() {
        // Fixed id that the executor passes to the listener with this request's result, so a
        // listener can tell this reply apart from the others it receives.
        return 200401;
    }

    @Override
    public String getUrl(Context context) {
        // The context argument is not needed here; the URL depends only on the template and the
        // user id given to the constructor.
        return RequestSupport.fill(url, "USER_ID", userId);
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
