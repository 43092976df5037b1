/*
 * Builds the GET request for the "content/details" path of one media item and hands the reply to
 * MediaStreamUrlRequest.parseDetails. It shares request id 200015 with MediaStreamUrlRequest and
 * MediaTrackRequest. parseDetails picks MediaSetDetails or MediaTrackDetails from the item's media
 * type.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the details of one media item for its details page; the same reply as
 * MediaStreamUrlRequest, without a player option.
 * Requires result: "response_key_media_item", "response_key_media_details" (MediaTrackDetails or
 * MediaSetDetails), "response_key_player_option" (null).
 */
public class MediaDetailRequest extends ApiRequest {

    private String baseUrl;
    private String userId;
    private MediaItem mediaItem;
    private String imageSize;

    public MediaDetailRequest(String baseUrl, String userId, MediaItem mediaItem, String imageSize) {
        this.baseUrl = baseUrl;
        this.userId = userId;
        this.mediaItem = mediaItem;
        this.imageSize = imageSize;
    }

    @Override
    public int getRequestId() {
        return 200015;
    }

    @Override
    public String getUrl(Context context) {
        // A null media type is sent as a null value instead of calling toString on it; mediaItem
        // itself must be non-null.
        return RequestSupport.query(baseUrl + "content/details", "content_id", mediaItem.getId(),
                "type", mediaItem.getMediaType() != null ? mediaItem.getMediaType().toString() : null,
                "user_id", userId, "images", imageSize);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        // Passing null as the player option makes "response_key_player_option" null. With a set
        // type such as ALBUM or VIDEO_PLAYLIST the details come back as MediaSetDetails, otherwise
        // as MediaTrackDetails.
        return MediaStreamUrlRequest.parseDetails(response, mediaItem, null);
    }
}
