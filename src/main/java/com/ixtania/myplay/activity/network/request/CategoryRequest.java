/*
 * Fetches the music categories for a user. It uses the configured URL template when one is given,
 * otherwise builds the path on the server root, and maps the reply onto MusicCategoriesResponse.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.text.TextUtils;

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
 * Reads the music categories (category URL template, or "content/categories" on the server).
 * Requires result: "result_key_object_categories": MusicCategoriesResponse.
 */
public class CategoryRequest extends ApiRequest {

    private String baseUrl;
    private String userId;
    /**
     * Optional template; null or empty selects the fallback path in getUrl.
     */
    private String url;

    public CategoryRequest(Context context, String baseUrl, String userId, String url) {
        this.baseUrl = baseUrl;
        this.userId = userId;
        this.url = url;
    }

    @Override
    public int getRequestId() {
        return 200017;
    }

    @Override
    public String getUrl(Context context) {
        // TextUtils.isEmpty treats null and "" alike, so either one falls through to the built
        // URL.
        if (!TextUtils.isEmpty(url)) {
            // Template path: the user id fills @USER_ID@, and baseUrl is not used.
            return RequestSupport.fill(url, "USER_ID", userId);
        }
        // Fallback path: the user id is sent as a query pair instead, and baseUrl must end with
        // '/' for "content/categories" to join.
        return RequestSupport.query(baseUrl + "content/categories", "user_id", userId);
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
