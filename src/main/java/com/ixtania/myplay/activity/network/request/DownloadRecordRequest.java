/*
 * Builds a POST request that records a finished download by filling the content id and user id
 * into a URL template. The reply is returned through RequestSupport.rawResult without being read
 * into a model. Every value comes from the constructor.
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
 * Records a finished download (download record URL template with @CONTENT_ID@, @USER_ID@); the
 * reply text goes under "response".
 */
public class DownloadRecordRequest extends ApiRequest {

    private long contentId;
    private String url;
    private String userId;

    public DownloadRecordRequest(Context context, long contentId, String url, String userId) {
        this.contentId = contentId;
        this.url = url;
        this.userId = userId;
    }

    @Override
    public int getRequestId() {
        return 200445;
    }

    @Override
    public String getUrl(Context context) {
        // The long content id is handed to fill as is, next to the user id string. Nothing else is
        // added to the URL, so any further parameters must already be in the template.
        return RequestSupport.fill(url, "CONTENT_ID", contentId, "USER_ID", userId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.rawResult(response);
    }
}
