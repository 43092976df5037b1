/*
 * Fetches the list of languages the app offers. parseResponse checks the status, reads the payload
 * object of the body into a LanguagesResponse and puts its language list into the result map.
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
 * Reads the languages the app can be shown in (app language URL template).
 * Requires result: "result_key_object_language_items": List of LocalLanguage.
 */
public class AppLanguageRequest extends ApiRequest {

    private String url;

    public AppLanguageRequest(String url) {
        this.url = url;
    }

    @Override
    public int getRequestId() {
        return 200459;
    }

    @Override
    public String getUrl(Context context) {
        // UrlTemplates.fillUser fills the template from the given context; this request stores no
        // user id of its own.
        return UrlTemplates.fillUser(context, url);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // The status is checked before the body is touched, so a rejected reply never reaches the
        // JSON reading below.
        RequestSupport.checkStatus(response);
        // The payload object is turned back into text so that RequestSupport.read can map it onto
        // LanguagesResponse.
        LanguagesResponse languages = RequestSupport.read(RequestSupport.payload(RequestSupport.body(response)).toString(),
                LanguagesResponse.class);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("result_key_object_language_items", languages.getLanguages());
        return resultMap;
    }
}
