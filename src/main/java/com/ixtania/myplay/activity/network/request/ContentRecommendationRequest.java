package com.ixtania.myplay.activity.network.request;

import android.text.TextUtils;

import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads a video playlist held on the device (the reply of the video list saved with it) into the
 * map the video playlist handler (request 200422) takes: "success", "video_list", "action",
 * "content_id", "response" and "contentDetails". Nothing is sent to the server.
 */
public class ContentRecommendationRequest {

    /**
     * What the handler does with the videos: 1 play, 2 add to the queue, 3 show a page, 4 keep.
     */
    private int action;

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Fills data from the text of a saved video list reply. A reply that cannot be read leaves
     * "success" false and the list empty.
     */
    public void parseResponse(String response, Map<String, Object> data) {
        ArrayList<MediaItem> videos = new ArrayList<MediaItem>();
        boolean success = false;
        try {
            JSONObject list = RequestSupport.payload(response);
            videos.addAll(RequestSupport.list(list, "items", MediaItem.class));
            data.put("contentDetails", RequestSupport.object(list, "content_details", HomeListingContent.class));
            success = true;
        } catch (NetworkCheck e) {
            // unreadable: nothing to show
        }
        data.put("success", success);
        data.put("video_list", videos);
        data.put("action", action);
        data.put("response", response);
    }

    /**
     * Fills data for the playlist saved on the device under the playlist id.
     */
    public void addUserData(String playlistId, Map<String, Object> data) {
        String response = AudioCacheManager.getCachedPlaylistResponse(IxtaniaApplication.getContext(), playlistId);
        if (TextUtils.isEmpty(response)) {
            data.put("success", false);
            return;
        }
        parseResponse(response, data);
        data.put("content_id", playlistId);
    }
}
