/*
 * Builds a GET request for one page of a podcast's episodes from a URL template and reads the
 * reply into a PodcastDetails model. getUrl fills the page and content id, then the user
 * placeholders, then adds the source parameter. That parameter is set through setSourceParam,
 * which must be called before the URL is built to have any effect.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.PodcastDetails;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads one page of the episodes of a podcast (episode URL template with @PAGE@, @CONTENT_ID@).
 * Requires result: "result_key_object_media_items": PodcastDetails.
 */
public class EpisodeRequest extends ApiRequest {

    private String url;
    private int page;
    private String contentId;
    private String sourceParam;

    /**
     * The source is not part of the constructor; sourceParam stays null until setSourceParam is
     * called.
     */
    public EpisodeRequest(String url, int page, String contentId) {
        this.url = url;
        this.page = page;
        this.contentId = contentId;
    }

    @Override
    public int getRequestId() {
        return 200466;
    }

    @Override
    public String getUrl(Context context) {
        // Page and content id are filled first, fillUser then runs on the result, and source is
        // added last.
        String filled = RequestSupport.fill(url, "PAGE", page, "CONTENT_ID", contentId);
        return RequestSupport.query(UrlTemplates.fillUser(context, filled), "source", sourceParam);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.modelResult(response, "result_key_object_media_items", PodcastDetails.class);
    }

    /**
     * Affects only URLs built after this call.
     */
    public void setSourceParam(String sourceParam) {
        this.sourceParam = sourceParam;
    }
}
