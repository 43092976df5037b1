package com.ixtania.myplay.activity.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PlayerOption;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the server for the details of one media item, with the playable URL of a track among
 * them. A track, video or podcast episode comes back as MediaTrackDetails; an album, playlist or
 * podcast album as MediaSetDetails with its tracks. The reply may also be read from a file kept
 * on the device (ContentRequest.cachedPath), which is how cached albums and playlists are played.
 */
public class MediaStreamUrlRequest extends ApiRequest {

    private final String baseUrl;
    private final String authKey;
    private final String sessionId;
    private final MediaItem mediaItem;
    private final PlayerOption playerOption;
    private final String linkTypes;
    private final String language;

    public MediaStreamUrlRequest(String baseUrl, String authKey, String sessionId, MediaItem mediaItem,
                                 PlayerOption playerOption, String linkTypes) {
        this(baseUrl, authKey, sessionId, mediaItem, playerOption, linkTypes, null);
    }

    public MediaStreamUrlRequest(String baseUrl, String authKey, String sessionId, MediaItem mediaItem,
                                 PlayerOption playerOption, String linkTypes, String language) {
        this.baseUrl = baseUrl;
        this.authKey = authKey;
        this.sessionId = sessionId;
        this.mediaItem = mediaItem;
        this.playerOption = playerOption;
        this.linkTypes = linkTypes;
        this.language = language;
    }

    @Override
    public int getRequestId() {
        return 200015;
    }

    @Override
    public String getUrl(Context context) {
        String type = mediaItem.getMediaType() != null ? mediaItem.getMediaType().toString() : null;
        // Link types and language are sent only when given.
        return RequestSupport.query(baseUrl + "content/stream_url",
                "content_id", mediaItem.getId(),
                "type", type,
                "auth_key", authKey,
                "session_id", sessionId,
                "link_types", TextUtils.isEmpty(linkTypes) ? null : linkTypes,
                "language", TextUtils.isEmpty(language) ? null : language);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    /**
     * Requires result:
     * <ol>
     * <li>"response_key_media_item": the MediaItem asked for</li>
     * <li>"response_key_media_details": MediaTrackDetails for a track, video or episode;
     * MediaSetDetails for an album, playlist or podcast album</li>
     * <li>"response_key_player_option": the PlayerOption given (may be null)</li>
     * </ol>
     */
    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        return parseDetails(response, mediaItem, playerOption);
    }

    /**
     * The details reply of one media item; shared with the other details requests.
     */
    static Map<String, Object> parseDetails(ContentRequest response, MediaItem mediaItem, PlayerOption playerOption)
            throws NetworkCheck, ServerException, AuthException {
        RequestSupport.checkStatus(response);
        String body = RequestSupport.body(response);
        AppLogger.log("MediaStreamUrlRequest", body);
        JSONObject details = RequestSupport.payload(body);

        Object parsedDetails;
        if (mediaItem != null && isSet(mediaItem.getMediaType())) {
            parsedDetails = RequestSupport.read(details.toString(), MediaSetDetails.class);
        } else {
            parsedDetails = RequestSupport.read(details.toString(), MediaTrackDetails.class);
        }

        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("response_key_media_item", mediaItem);
        resultMap.put("response_key_media_details", parsedDetails);
        resultMap.put("response_key_player_option", playerOption);
        return resultMap;
    }

    private static boolean isSet(MediaType type) {
        return type == MediaType.ALBUM || type == MediaType.PLAYLIST || type == MediaType.PODCAST_ALBUM
                || type == MediaType.VIDEO_PLAYLIST;
    }
}
