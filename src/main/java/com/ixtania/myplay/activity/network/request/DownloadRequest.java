/*
 * Builds a GET request whose path ends with the download operation from DownloadOperationType,
 * passing the user id, content id and two extra values as parameters. The reply is returned unread
 * through RequestSupport.rawResult. As in the coupon request, the operation decides the path and
 * the extra values go out as p1 and p2.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.DownloadOperationType;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the download (or payment) server for a download of a content item; the reply text goes
 * under "response".
 */
public class DownloadRequest extends ApiRequest {

    private String baseUrl;
    private String userId;
    private String contentId;
    private DownloadOperationType type;
    private String first;
    private String second;

    public DownloadRequest(String baseUrl, String userId, String contentId, DownloadOperationType type, String first, String second) {
        this.baseUrl = baseUrl;
        this.userId = userId;
        this.contentId = contentId;
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public int getRequestId() {
        return 200444;
    }

    @Override
    public String getUrl(Context context) {
        // The segment is the type's string form in lower case, and a null type gives null as the
        // segment. The slash is added here, so baseUrl is given without a trailing one. The
        // parameters are user_id, content_id, p1 (first) and p2 (second).
        return RequestSupport.query(baseUrl + "/download/" + String.valueOf(type).toLowerCase(), "user_id", userId, "content_id", contentId,
                "p1", first, "p2", second);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.rawResult(response);
    }
}
