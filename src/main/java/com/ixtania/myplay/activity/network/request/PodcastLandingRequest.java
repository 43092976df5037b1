/*
 * Builds the GET for one page of the podcast landing screen and returns the parsed
 * HomeListingResponse together with the page that was asked for. RequestSupport.fill first adds
 * the page, the selected languages from AppPreferences and a fixed personalisation flag.
 * UrlTemplates.fillUser then adds the user values.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.Map;

/**
 * Reads one page of the podcast landing screen (podcast listing URL template with @PAGE@ and the
 * user placeholders).
 * Requires result: "response": HomeListingResponse, "page_number": the page asked for.
 */
public class PodcastLandingRequest extends ApiRequest {

    private String url;
    private int page;

    public PodcastLandingRequest(String url, int page) {
        this.url = url;
        this.page = page;
    }

    @Override
    public int getRequestId() {
        return 200465;
    }

    @Override
    public String getUrl(Context context) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        // The languages are read on each getUrl call, so a preference change shows up on the next
        // call.
        String filled = RequestSupport.fill(url, "PAGE", page, "LANGUAGE_ID", prefs.getSelectedLanguages(),
                "USER_PERSONALISATION", "1");
        return UrlTemplates.fillUser(context, filled);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        Map<String, Object> result = RequestSupport.modelResult(response, "response", HomeListingResponse.class);
        // Added after parsing so the reply carries the page it answers; a request built with page
        // 3 yields 3 here.
        result.put("page_number", page);
        return result;
    }
}
