/*
 * Posts a form with the user name and API key to a resolved login URL and turns the JSON reply
 * into either a result map or an exception. parseResponse checks the HTTP status, then parses the
 * body. A body that is not JSON, or that lacks a result object, becomes NetworkCheck, and a result
 * whose code is not 200 becomes ServerException.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the login server to send a password reset mail for the user name. The reply is
 * {"result":{"code":200,"email":...}} or {"result":{"code":...,"message":...}}; an answer other
 * than 200 ends in ServerException with the server's message.
 * Requires result: "message" (String), "email" (String, may be null).
 */
public class ForgotPasswordRequest extends ApiRequest {

    private String url;
    private String apiKey;
    private String username;

    public ForgotPasswordRequest(String url, String apiKey, String username) {
        this.url = url;
        this.apiKey = apiKey;
        this.username = username;
    }

    @Override
    public int getRequestId() {
        return 200452;
    }

    @Override
    public String getUrl(Context context) {
        // No values go in the URL; the user name and key travel in the body.
        return UrlTemplates.resolve(context, url);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getPostData() {
        // The body is form-style, username first and then key, with each value passed through
        // RequestSupport.enc before joining.
        return "username=" + RequestSupport.enc(username) + "&key=" + RequestSupport.enc(apiKey);
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        RequestSupport.checkStatus(response);
        JSONObject root;
        try {
            root = new JSONObject(RequestSupport.body(response));
        } catch (JSONException e) {
            throw new NetworkCheck();
        } catch (RuntimeException e) {
            // Any runtime failure while parsing is reported the same way as malformed JSON, so
            // callers see only NetworkCheck for an unreadable body.
            throw new NetworkCheck();
        }
        JSONObject result = root.optJSONObject("result");
        if (result == null) {
            throw new NetworkCheck();
        }
        // optInt gives 0 when code is missing, so a result without a code counts as a failure. The
        // message then falls back to an empty string.
        if (result.optInt("code") != 200) {
            throw new ServerException(result.optString("message"));
        }
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("message", result.optString("message"));
        // A missing email gives null rather than an empty string, because null is the fallback
        // passed here.
        resultMap.put("email", result.optString("email", null));
        return resultMap;
    }
}
