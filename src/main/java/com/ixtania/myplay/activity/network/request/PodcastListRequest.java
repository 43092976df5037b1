/*
 * Builds the GET for one page of a bucket. Page, tag, the selected languages and a fixed
 * personalisation flag fill the caller's URL template through RequestSupport.fill, then
 * UrlTemplates.fillUser runs. RequestSupport.modelResult reads the reply into a BucketViewItem.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.BucketViewItem;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads one page of a bucket of items (podcast or bucket URL template with @PAGE@, @TAG@ and the
 * user placeholders).
 * Requires result: "response": BucketViewItem.
 */
public class PodcastListRequest extends ApiRequest {

    private String url;
    private int page;
    /**
     * Filled into the template as given; a null tag reaches RequestSupport.fill unchanged.
     */
    private String tag;

    public PodcastListRequest(String url, int page, String tag) {
        this.url = url;
        this.page = page;
        this.tag = tag;
    }

    @Override
    public int getRequestId() {
        return 200405;
    }

    @Override
    public String getUrl(Context context) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        // These are the same steps as PodcastLandingRequest plus the tag. The result holds no page
        // number, so the caller has to track which page it asked for.
        String filled = RequestSupport.fill(url, "PAGE", page, "TAG", tag, "LANGUAGE_ID", prefs.getSelectedLanguages(),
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
        return RequestSupport.modelResult(response, "response", BucketViewItem.class);
    }
}
