/*
 * Fetches stream details for a track and refreshes the widget with them. A minimal MediaItem built
 * from the track's id, album id and images is sent as a MediaStreamUrlRequest with the configured
 * server, auth key and session. The "response" object of the reply is parsed into
 * MediaTrackDetails and stored on the widget service before updateWidget runs.
 */
package com.ixtania.myplay.activity.player;

import com.google.gson.Gson;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.network.request.MediaStreamUrlRequest;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GsonProvider;

import org.json.JSONObject;

class TrackDetailsFetchTask implements Runnable {
    TrackDetailsFetchTask(PlayerUpdateWidgetService widgetService, Track track) {
        this.widgetService = widgetService;
        this.track = track;
    }

    final PlayerUpdateWidgetService widgetService;

    final Track track;

    @Override
    public void run() {
        ApiRequest apiRequest = new ApiRequest();
        try {
            MediaItem mediaItem = new MediaItem(this.track.getId(), null, null, null, null, null, MediaType.TRACK
                    .toString(), 0, this.track.getAlbumId(), this.track.getImages());
            ApiConfig apiConfig = DataManager.getInstance(this.widgetService).getApiConfig();
            // execute returns the reply directly, so the request runs on whatever thread runs this
            // task.
            ApiRequest.ContentRequest item = apiRequest.execute(new MediaStreamUrlRequest(apiConfig.getServerUrl(), apiConfig
                    .getAuthKey(),
                    AppPreferences.getInstance(this.widgetService).getSessionId(), mediaItem, null, null, "english"), this.widgetService);
            Gson gson = GsonProvider.getInstance().getGson(GsonProvider.EXPOSED_MODE);
            this.widgetService.trackDetails = gson.fromJson((new JSONObject(item.responseBody))
                    .getJSONObject("response").toString(), MediaTrackDetails.class);
            this.widgetService.updateWidget();
        } catch (Exception e2) {
            // Any failure, such as a reply without a "response" object, is logged; trackDetails
            // keeps its old value and the widget is not refreshed.
            AppLogger.logException(e2);
        }
    }
}
