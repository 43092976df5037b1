/*
 * Fetches the stored total and streamed durations for podcast content and returns them in a map
 * keyed by content id. getUrl fills the @USER_ID@ and @CONTENT_ID@ placeholders in the base URL
 * template, and the request is a POST with no body and no cache key. parseResponse parses only
 * replies with status 200, so any other status returns an empty map. Any exception thrown while
 * parsing becomes NetworkCheck. The map is returned under result_object_duration_list.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.data.dao.ixtania.social.PodcastStreamDurations;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.parser.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class PodcastDurationFetchRequest extends ApiRequest {

    private final String userId;
    private long contentId;
    private Context mContext;
    private String baseUrl;


    public PodcastDurationFetchRequest(Context context, long contentId, final String baseUrl,
                                       final String userId) {

        this.baseUrl = baseUrl;
        this.userId = userId;
        mContext = context;
        this.contentId = contentId;
    }

    @Override
    public String getUrl(Context context) {
        // String.replace substitutes every occurrence of a placeholder; with userId "u1" and
        // contentId 77, a template "x/@USER_ID@/@CONTENT_ID@" becomes "x/u1/77".
        return baseUrl
                .replace("@USER_ID@", userId).replace("@CONTENT_ID@", String.valueOf(contentId));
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
        return 200470;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest contentRequest)
            throws com.ixtania.myplay.activity.http.exceptions.NetworkCheck,
            com.ixtania.myplay.activity.http.exceptions.NetworkException,
            com.ixtania.myplay.activity.http.exceptions.ServerException, AuthException {
        final Map<Long, PodcastStreamDurations> mapStreamDurations = new HashMap<>();
        JSONParser jsonParser = new JSONParser();
        AppLogger.log("Testing", "");
        try {
            // A non-200 status skips parsing entirely, and the method returns an empty duration
            // map without raising an error.
            if (contentRequest.statusCode == 200) {
                JSONObject rootObj = new JSONObject(contentRequest.responseBody);
                // optJSONObject returns null when "response" is missing; the following
                // getJSONArray call then throws, and the catch block turns that into NetworkCheck.
                JSONObject responseObj = rootObj.optJSONObject("response");
                JSONArray jsonArray = responseObj.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataObject = (JSONObject) jsonArray.get(i);
                    // the only key of each entry is the content id
                    long dataKey = Long.parseLong(dataObject.names().getString(0));
                    // The key is parsed to a long and then turned back into a string, so it must
                    // be a plain decimal number; for example
                    // {"123":{"total_duration":3600,"streamed_duration":900}} yields durations
                    // (123, 3600, 900), and optLong gives 0 for a missing field.
                    JSONObject durationsObj = dataObject.getJSONObject(String.valueOf(dataKey));
                    PodcastStreamDurations podcastStreamDurations
                            = new PodcastStreamDurations(dataKey, durationsObj.optLong("total_duration")
                            , durationsObj.optLong("streamed_duration"));
                    // If two entries share an id, the later one replaces the earlier in the map.
                    mapStreamDurations.put(dataKey,podcastStreamDurations);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // JSON errors, a non-numeric key and a missing array all end up here, and callers see
            // only NetworkCheck.
            throw new NetworkCheck();
        }
        final Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("result_object_duration_list", mapStreamDurations);
        return resultMap;
    }
}
