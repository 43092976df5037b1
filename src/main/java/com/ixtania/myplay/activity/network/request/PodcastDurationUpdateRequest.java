/*
 * Reports a podcast's total and streamed duration to the server by filling four placeholders in
 * the URL template and sending a POST with no body. When the reply has status 200, it broadcasts
 * the podcast_duration_updated action with the podcast id and the streamed share as a whole
 * percentage. Any other status returns without broadcasting. The result map always holds a single
 * key whose value is null.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.content.Intent;

import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.parser.JSONParser;

public class PodcastDurationUpdateRequest extends ApiRequest {
    private final String userId;
    private final String contentId;
    private long totalDuration;
    private long streamedDuration;
    private String baseUrl;


    public PodcastDurationUpdateRequest(String baseUrl, final String userId, long totalDuration,
                                        long streamedDuration, final String contentId) {
        this.baseUrl = baseUrl;
        this.streamedDuration = streamedDuration;
        this.totalDuration = totalDuration;
        this.userId = userId;
        this.contentId = contentId;
    }

    @Override
    public String getUrl(Context context) {
        // Every placeholder is replaced with its decimal string; the durations are inserted
        // exactly as they were given to the constructor.
        return baseUrl
                .replace("@USER_ID@", userId).replace("@CONTENT_ID@", contentId)
                .replace("@TOTAL_DURATION@", String.valueOf(totalDuration))
                .replace("@STREAMED_DURATION@", String.valueOf(streamedDuration));
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getPostData() {
        return null;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public int getRequestId() {
        return 200469;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest contentRequest)
            throws com.ixtania.myplay.activity.http.exceptions.NetworkCheck,
            com.ixtania.myplay.activity.http.exceptions.NetworkException,
            com.ixtania.myplay.activity.http.exceptions.ServerException, AuthException {
        JSONParser jsonParser = new JSONParser();
        AppLogger.log("Testing", "");
        try {
            // Only a 200 reply triggers the broadcast; other statuses return the same result map
            // without raising an error.
            if (contentRequest.statusCode == 200) {
                Intent intent = new Intent();
                intent.setAction("com.ixtania.myplay.activity.intent.action.podcast_duration_updated");
                intent.putExtra("extra_podcast_id", contentId);
                intent.putExtra("extra_podcast_streamed_duration",
                        (long) (streamedDuration / 1000.0 / (totalDuration / 1000.0) * 100));
                // The broadcast goes out through the application context, so it does not depend on
                // the caller's own context.
                IxtaniaApplication.getContext().sendBroadcast(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new NetworkCheck();
        }
        final Map<String, Object> resultMap = new HashMap<String, Object>();
        // HashMap accepts null values, so the key is present and maps to null.
        resultMap.put("result_object_subjects_list", null);
        return resultMap;
    }
}
