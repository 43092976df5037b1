/*
 * Asks "content/radio" under the base URL for what follows a given track, sending the track's id
 * with the action, source, user id, API key, image size and extra text. parseResponse checks the
 * status and takes the payload. From it, it reads the "tracks" list, the optional "item" object as
 * a MediaItem and the "user_fav" number into three entries. getUrl reads the Track's id, so the
 * Track must be non-null by the time getUrl runs.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Starts a radio from a track: reads the tracks the server plays after it.
 * Requires result: "result_key_object_tracks": List of Track, "result_key_object_media_item":
 * MediaItem of the radio, "result_key_object_user_favorite": Integer (1 when the radio is a
 * favourite).
 */
public class TrackActionRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    private String userId;
    private Track track;
    private String action;
    private String source;
    private String imageSize;
    private String extra;

    public TrackActionRequest(String baseUrl, String apiKey, String userId, Track track, String action, String source, String imageSize, String extra) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.userId = userId;
        this.track = track;
        this.action = action;
        this.source = source;
        this.imageSize = imageSize;
        this.extra = extra;
    }

    @Override
    public int getRequestId() {
        return 200063;
    }

    @Override
    public String getUrl(Context context) {
        return RequestSupport.query(baseUrl + "content/radio", "content_id", track.getId(), "action", action, "source", source,
                "user_id", userId, "api_key", apiKey, "images", imageSize, "extra", extra);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        RequestSupport.checkStatus(response);
        JSONObject radio = RequestSupport.payload(RequestSupport.body(response));
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("result_key_object_tracks", RequestSupport.list(radio, "tracks", Track.class));
        // If "item" is missing or is not an object, optJSONObject gives null, and the media item
        // entry is then stored as null instead of the whole parse failing.
        JSONObject item = radio.optJSONObject("item");
        resultMap.put("result_key_object_media_item", item != null ? RequestSupport.read(item.toString(), MediaItem.class) : null);
        // If "user_fav" is missing or not numeric, the value falls back to 0, so the entry is
        // always an Integer; for example, "user_fav": 1 gives 1 and a missing key gives 0.
        resultMap.put("result_key_object_user_favorite", radio.optInt("user_fav", 0));
        return resultMap;
    }
}
