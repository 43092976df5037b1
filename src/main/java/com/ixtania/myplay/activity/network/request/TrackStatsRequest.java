/*
 * Reads either the lyrics or the trivia of one content id. The boolean given at construction
 * chooses the path, the request id and the model in all three places. Unlike most requests here it
 * takes no base URL: getUrl asks ApiConfig for the server URL on each call. Only content_id is
 * sent; no user id or key goes with it.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.TrackLyrics;
import com.ixtania.myplay.activity.data.dao.ixtania.TrackTrivia;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the lyrics of a track, or its trivia, from "content/lyrics" / "content/trivia" on the
 * server set in ApiConfig.
 * Requires result: "response_key_track_lyrics": TrackLyrics (request 200052), or
 * "result_key_object_track_trivia": TrackTrivia (request 200053).
 */
public class TrackStatsRequest extends ApiRequest {

    private String contentId;
    private boolean trivia;

    public TrackStatsRequest(String contentId, boolean trivia) {
        this.contentId = contentId;
        this.trivia = trivia;
    }

    @Override
    public int getRequestId() {
        // trivia=true gives 200053 and false gives 200052, so the id tells a listener which of the
        // two models the result holds.
        return trivia ? 200053 : 200052;
    }

    @Override
    public String getUrl(Context context) {
        String path = trivia ? "content/trivia" : "content/lyrics";
        // The path is appended directly with no slash added, so the server URL needs its own
        // trailing slash; for example, a server URL ending in "v1/" yields "v1/content/lyrics".
        return RequestSupport.query(ApiConfig.getInstance(context).getServerUrl() + path, "content_id", contentId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        if (trivia) {
            return RequestSupport.modelResult(response, "result_key_object_track_trivia", TrackTrivia.class);
        }
        return RequestSupport.modelResult(response, "response_key_track_lyrics", TrackLyrics.class);
    }
}
