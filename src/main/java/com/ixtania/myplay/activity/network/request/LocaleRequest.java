/*
 * Builds the GET request for the list of catalogue languages and turns the reply into a list of
 * Language objects under a single result key. getUrl uses a configured template when one is given,
 * and otherwise queries the server path with the user id. parseResponse checks the status, unwraps
 * the payload and reads its "languages" field as a list.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.Language;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the languages the catalogue offers (locale URL template, or "content/languages" on the
 * server when there is none).
 * Requires result: "result_key_object_language_items": List of Language.
 */
public class LocaleRequest extends ApiRequest {

    private String baseUrl;
    private String userId;
    private String url;

    public LocaleRequest(Context context, String baseUrl, String userId, String url) {
        this.baseUrl = baseUrl;
        this.userId = userId;
        this.url = url;
    }

    @Override
    public int getRequestId() {
        return 200214;
    }

    @Override
    public String getUrl(Context context) {
        // A null or empty template falls back to the fixed path; when a template is given, baseUrl
        // is not used.
        if (!TextUtils.isEmpty(url)) {
            return RequestSupport.fill(url, "USER_ID", userId);
        }
        return RequestSupport.query(baseUrl + "content/languages", "user_id", userId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // The status check runs before any reading or parsing of the body.
        RequestSupport.checkStatus(response);
        JSONObject payload = RequestSupport.payload(RequestSupport.body(response));
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // The list comes from the "languages" field of the unwrapped payload, not from the top
        // level of the body.
        resultMap.put("result_key_object_language_items", RequestSupport.list(payload, "languages", Language.class));
        return resultMap;
    }
}
