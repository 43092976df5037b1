/*
 * Describes a GET for the stream of one media item and reads the reply into a Video. The request
 * is built from the item's id, the user's credentials, and the device's network and quality
 * settings. The MediaItem given to the constructor is used in both steps: its id goes into the URL
 * and into the result, and the item itself is returned so the listener knows which item the stream
 * belongs to.
 */
package com.ixtania.myplay.activity.network.request;

import android.content.Context;

import com.ixtania.myplay.activity.api.ApiRequest.ContentRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Video;
import com.ixtania.myplay.activity.http.HttpMethod;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the video server for the stream of one video or TV channel, for the network the device is
 * on (bandwidth in kbps, connection type) and the chosen quality.
 * Requires result: "response_key_video_streaming_adp_ixtania" (Video), "content_id" (the video's
 * id as text), "response_key_media_item" (the MediaItem asked for).
 */
public class VideoStreamingUrlRequest extends ApiRequest {

    private final String baseUrl;
    private final String apiKey;
    private final String userId;
    /**
     * Must not be null, because both getUrl and parseResponse call getId on it.
     */
    private final MediaItem mediaItem;
    private final int networkBandwidth;
    private final String connectionType;
    private final String videoQuality;

    public VideoStreamingUrlRequest(String baseUrl, String apiKey, String userId, MediaItem mediaItem,
                                    int networkBandwidth, String connectionType, String videoQuality) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.userId = userId;
        this.mediaItem = mediaItem;
        this.networkBandwidth = networkBandwidth;
        this.connectionType = connectionType;
        this.videoQuality = videoQuality;
    }

    @Override
    public int getRequestId() {
        return 200068;
    }

    @Override
    public String getUrl(Context context) {
        // The path is appended directly to baseUrl and the type is always "video". The bandwidth
        // is passed as an int along with the connection type and the quality, as query parameters.
        return RequestSupport.query(baseUrl + "content/stream_url", "content_id", mediaItem.getId(), "type", "video",
                "user_id", userId, "auth_key", apiKey, "network_speed", networkBandwidth,
                "network_type", connectionType, "quality", videoQuality);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> parseResponse(ContentRequest response)
            throws NetworkCheck, NetworkException, ServerException, AuthException {
        RequestSupport.checkStatus(response);
        // The status is checked first. The payload object is then turned back into text and read
        // as a Video.
        Video video = RequestSupport.read(RequestSupport.payload(RequestSupport.body(response)).toString(), Video.class);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("response_key_video_streaming_adp_ixtania", video);
        // The id is stored as text, so id 5 gives "5".
        resultMap.put("content_id", String.valueOf(mediaItem.getId()));
        resultMap.put("response_key_media_item", mediaItem);
        return resultMap;
    }
}
