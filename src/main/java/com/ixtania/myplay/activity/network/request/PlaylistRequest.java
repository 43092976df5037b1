/*
 * Posts the user's playlists as one JSON body and returns the reply text unparsed through
 * RequestSupport.rawResult. The target is the caller's URL template when one is given, and
 * otherwise "user/playlists/details" under the base URL.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistItem;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the ids of the user's playlists and reads their details back; the reply text goes
 * under "response".
 */
public class PlaylistRequest extends ApiRequest {

    private ArrayList<PlaylistItem> playlists;
    private String baseUrl;
    private String userId;
    private String url;

    public PlaylistRequest(ArrayList<PlaylistItem> playlists, String baseUrl, String userId, String url) {
        this.playlists = playlists;
        this.baseUrl = baseUrl;
        this.userId = userId;
        this.url = url;
    }

    @Override
    public int getRequestId() {
        return 200437;
    }

    @Override
    public String getUrl(Context context) {
        // TextUtils.isEmpty treats null and "" alike, so either one selects the fallback. Only the
        // template path goes through UrlTemplates.fillUser; the fallback gets just user_id as a
        // query parameter.
        if (!TextUtils.isEmpty(url)) {
            return UrlTemplates.fillUser(context, RequestSupport.fill(url, "USER_ID", userId));
        }
        return RequestSupport.query(baseUrl + "user/playlists/details", "user_id", userId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getPostData() {
        // The whole list is serialised with RequestSupport.gson(), so the body is a JSON array in
        // list order.
        return RequestSupport.gson().toJson(playlists);
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.rawResult(response);
    }
}
