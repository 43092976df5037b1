/*
 * Builds the GET for the music categories, sending the preference code as the code query parameter
 * on "user/preferences/categories" under the base URL. RequestSupport.modelResult reads the reply
 * into a MusicCategoriesResponse.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MusicCategoriesResponse;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the music categories the user can pick preferences from.
 * Requires result: "result_key_object_categories": MusicCategoriesResponse.
 */
public class PreferenceRequest extends ApiRequest {

    private String baseUrl;
    private String preferenceCode;

    public PreferenceRequest(String baseUrl, String preferenceCode) {
        this.baseUrl = baseUrl;
        this.preferenceCode = preferenceCode;
    }

    @Override
    public int getRequestId() {
        return 200016;
    }

    @Override
    public String getUrl(Context context) {
        // baseUrl is joined straight to the path, so it has to end with a slash; no user id is
        // sent with this request.
        return RequestSupport.query(baseUrl + "user/preferences/categories", "code", preferenceCode);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.modelResult(response, "result_key_object_categories", MusicCategoriesResponse.class);
    }
}
