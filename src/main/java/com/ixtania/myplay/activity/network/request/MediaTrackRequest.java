/*
 * Builds the GET request for the "content/details" path of a track or other media item. The reply
 * is parsed with MediaStreamUrlRequest.parseDetails, and the caller's player option is passed
 * through unchanged. The first constructor sets mediaItem and the second sets details; getUrl
 * reads the id from whichever is present. parseDetails receives mediaItem, so a request built from
 * details always yields MediaTrackDetails and a null media item.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.PlayerOption;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the details of a media item for the player, keeping the player option the caller chose
 * (play now, add to queue ...). Built from a MediaItem, or from the details of a track already
 * held (then the track is asked for again by id).
 * Requires result: as MediaStreamUrlRequest ("response_key_media_item" is null when built from
 * details).
 */
public class MediaTrackRequest extends ApiRequest {

    private String baseUrl;
    private String apiKey;
    private String userId;
    private MediaItem mediaItem;
    private PlayerOption playerOption;
    private String imageSize;
    private MediaTrackDetails details;
    /**
     * Only the details constructor sets this; the item constructor leaves it false, so "refresh"
     * is never sent for a MediaItem request.
     */
    private boolean refresh;

    public MediaTrackRequest(String baseUrl, String apiKey, String userId, MediaItem mediaItem, PlayerOption playerOption, String imageSize) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.userId = userId;
        this.mediaItem = mediaItem;
        this.playerOption = playerOption;
        this.imageSize = imageSize;
    }

    public MediaTrackRequest(String baseUrl, String apiKey, String userId, MediaTrackDetails details, PlayerOption playerOption, boolean refresh, String imageSize) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.userId = userId;
        this.details = details;
        this.playerOption = playerOption;
        this.refresh = refresh;
        this.imageSize = imageSize;
    }

    @Override
    public int getRequestId() {
        return 200015;
    }

    @Override
    public String getUrl(Context context) {
        // If mediaItem and details are both null, this line throws NullPointerException.
        long contentId = mediaItem != null ? mediaItem.getId() : details.getId();
        // The type falls back to "track" when there is no item or the item has no type. For
        // example, every request built from details asks for type "track".
        String type = mediaItem != null && mediaItem.getMediaType() != null ? mediaItem.getMediaType().toString() : "track";
        // refresh is sent as "1" when true; when false, null is passed, the same way
        // MediaStreamUrlRequest leaves out unset link types.
        return RequestSupport.query(baseUrl + "content/details", "content_id", contentId, "type", type,
                "user_id", userId, "api_key", apiKey, "images", imageSize, "refresh", refresh ? "1" : null);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return MediaStreamUrlRequest.parseDetails(response, mediaItem, playerOption);
    }
}
