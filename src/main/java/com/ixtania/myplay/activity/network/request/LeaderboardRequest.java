/*
 * Builds the GET request for one leaderboard and returns the parsed leaderboard together with the
 * type and period it was asked for. getUrl picks between a URL template and a fixed server path.
 * The fields are set once in the constructor and then read by getUrl and parseResponse.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.social.ProfileLeaderboard;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a leaderboard of one type and period (leaderboard URL template with @USER_ID@, @TYPE@,
 * @PERIOD@, or "user/leaderboard" on the social server).
 * Requires result: "result_key_profile_leaderboard": ProfileLeaderboard,
 * "result_key_profile_leaderboard_type", "result_key_profile_leaderboard_period".
 */
public class LeaderboardRequest extends ApiRequest {

    /**
     * Only the fixed-path branch of getUrl uses this, as the prefix of "user/leaderboard"; apiKey
     * is likewise sent only on that branch.
     */
    private String baseUrl;
    private String apiKey;
    private String userId;
    private ProfileLeaderboard.TYPE type;
    private ProfileLeaderboard.PERIOD period;
    private String url;

    public LeaderboardRequest(Context context, String baseUrl, String apiKey, String userId, ProfileLeaderboard.TYPE type, ProfileLeaderboard.PERIOD period, String url) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.userId = userId;
        this.type = type;
        this.period = period;
        this.url = url;
    }

    @Override
    public int getRequestId() {
        return 200096;
    }

    @Override
    public String getUrl(Context context) {
        // TextUtils.isEmpty treats null and "" alike, so either one falls through to the fixed
        // path; the template branch ignores baseUrl and apiKey.
        if (!TextUtils.isEmpty(url)) {
            // The TYPE and PERIOD enums are passed to RequestSupport.fill as objects, next to the
            // USER_ID pair.
            return RequestSupport.fill(url, "USER_ID", userId, "TYPE", type, "PERIOD", period);
        }
        return RequestSupport.query(baseUrl + "user/leaderboard", "user_id", userId, "type", type, "period", period, "api_key", apiKey);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        Map<String, Object> resultMap = RequestSupport.modelResult(response, "result_key_profile_leaderboard", ProfileLeaderboard.class);
        // Type and period are copied from this request's fields rather than read from the reply.
        resultMap.put("result_key_profile_leaderboard_type", type);
        resultMap.put("result_key_profile_leaderboard_period", period);
        return resultMap;
    }
}
