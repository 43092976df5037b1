/*
 * Builds a GET to "content/details" under the base URL for one track, always with type "track".
 * RequestSupport.modelResult maps the reply body to a MediaTrackDetails stored under
 * "response_key_media_details". The Track is read only in getUrl, where its id becomes content_id,
 * so it must not be null by then.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the details of one track.
 * Requires result: "response_key_media_details": MediaTrackDetails.
 */
public class TrackDetailsRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    private Track track;
    private String userId;

    public TrackDetailsRequest(String baseUrl, String apiKey, Track track, String userId) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.track = track;
        this.userId = userId;
    }

    @Override
    public int getRequestId() {
        return 200014;
    }

    @Override
    public String getUrl(Context context) {
        // The API key goes out as "api_key" here, while TrackPlayRequest, which reads the same
        // model, sends it as "auth_key" to "content/stream_url".
        return RequestSupport.query(baseUrl + "content/details", "content_id", track.getId(), "type", "track", "user_id", userId, "api_key", apiKey);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return RequestSupport.modelResult(response, "response_key_media_details", MediaTrackDetails.class);
    }
}
