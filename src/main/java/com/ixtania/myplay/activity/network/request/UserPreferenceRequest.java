/*
 * Describes a GET for the user's preferences selected by one code and turns the reply into a
 * result map. The overrides give the request id, the URL and the method, and parseResponse reads
 * the reply into a model and adds a content-type tag.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MyPreferencesResponse;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the user's music preferences.
 * Requires result: "response_key_preferences": MyPreferencesResponse,
 * "response_key_preferences_content_type": MediaContentType.MUSIC.
 */
public class UserPreferenceRequest extends ApiRequest {

    private String url;
    private String preferenceCode;

    public UserPreferenceRequest(String url, String preferenceCode) {
        this.url = url;
        this.preferenceCode = preferenceCode;
    }

    @Override
    public int getRequestId() {
        // Request id that tells this reply apart from the others; each request class shown here
        // returns a different number.
        return 200101;
    }

    @Override
    public String getUrl(Context context) {
        // The code is attached to url as the "code" parameter first, and UrlTemplates.fillUser
        // then receives the whole string together with the context.
        return UrlTemplates.fillUser(context, RequestSupport.query(url, "code", preferenceCode));
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        Map<String, Object> resultMap = RequestSupport.modelResult(response, "response_key_preferences", MyPreferencesResponse.class);
        // The content type is always MUSIC, whatever the reply holds, and it goes into the same
        // map as the model so the listener gets both keys together.
        resultMap.put("response_key_preferences_content_type", MediaContentType.MUSIC);
        return resultMap;
    }
}
