/*
 * Builds a GET to "search/suggest" under the given base URL from the query, type, user id and API
 * key, plus three optional settings, and turns the reply into a map holding the suggestion list
 * and the query. getUrl reads the fields each time it builds the URL, so the setters for the
 * artists flag, the all flag and the image sizes must run before it. Flags that were never set go
 * out as "0", and an image size that was never set is passed on as null. parseResponse checks the
 * status, reads the "suggestions" list from the payload and echoes the query, which lets a caller
 * tell which typed text the list belongs to.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.SearchSuggestion;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the search suggestions for what the user has typed so far.
 * Requires result: "result_key_list_suggested_keywords": List of SearchSuggestion, "query": the
 * query asked for.
 */
public class SuggestRequest extends ApiRequest {

    private String baseUrl;
    private String query;
    private String type;
    private String apiKey;
    private String userId;
    private boolean includeArtists;
    private boolean includeAll;
    private String imageSizes;

    public SuggestRequest(String baseUrl, String query, String type, String apiKey, String userId) {
        this.baseUrl = baseUrl;
        this.query = query;
        this.type = type;
        this.apiKey = apiKey;
        this.userId = userId;
    }

    @Override
    public int getRequestId() {
        return 200022;
    }

    @Override
    public String getUrl(Context context) {
        // Each boolean is sent as "1" or "0"; for example, setIncludeArtists(true) with includeAll
        // left false gives artists=1 and all=0.
        return RequestSupport.query(baseUrl + "search/suggest", "query", query, "type", type, "user_id", userId, "api_key", apiKey,
                "artists", includeArtists ? "1" : "0", "all", includeAll ? "1" : "0", "images", imageSizes);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        RequestSupport.checkStatus(response);
        JSONObject suggestions = RequestSupport.payload(RequestSupport.body(response));
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("result_key_list_suggested_keywords", RequestSupport.list(suggestions, "suggestions", SearchSuggestion.class));
        resultMap.put("query", query);
        return resultMap;
    }

    public void setIncludeArtists(boolean includeArtists) {
        this.includeArtists = includeArtists;
    }

    public void setIncludeAll(boolean includeAll) {
        this.includeAll = includeAll;
    }

    public void setImageSizes(String imageSizes) {
        this.imageSizes = imageSizes;
    }
}
