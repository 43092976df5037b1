/*
 * Fetches stream details for one track from the server, stores them on the service, then seeks if
 * a nonzero position was given. The request carries a track-type media item together with the
 * configured server URL, API key and session token. The "response" object of the reply is parsed
 * into MediaTrackDetails. Any failure, from the request to the JSON parsing, is logged, leaves
 * mediaTrackDetails unchanged and skips the seek.
 */
package com.ixtania.myplay.activity.player;

import com.google.gson.Gson;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.network.request.MediaStreamUrlRequest;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GsonProvider;

import org.json.JSONObject;

class TrackDetailsLoader implements Runnable {
    final PlayerService service;
    final Track track;
    /**
     * Position to seek to once the details are stored; 0 means no seek.
     */
    final int seekPosition;

    TrackDetailsLoader(PlayerService service, Track track, int seekPosition) {
        this.service = service;
        this.track = track;
        this.seekPosition = seekPosition;
    }

    @Override
    public void run() {
        ApiRequest apiRequest = new ApiRequest();
        try {
            // Only the track id and album id are sent. The other MediaItem fields
            // stay null or 0.
            MediaItem mediaItem = new MediaItem(track.getId(), null, null,
                    null, null, null, MediaType.TRACK.toString(), 0,
                    track.getAlbumId(), null);
            ApiConfig apiConfig = ApiConfig.getInstance(service);
            // The two extra request arguments are passed as null, and the language is fixed to
            // "english".
            ApiRequest.ContentRequest contentRequest = apiRequest.execute(new MediaStreamUrlRequest(apiConfig.getServerUrl(), apiConfig.getApiKey(),
                    AppPreferences.getInstance(service).getSessionToken(), mediaItem, null, null, "english"), service);
            Gson gson = GsonProvider.getInstance().getGson(GsonProvider.EXPOSED_MODE);

            // The body must be a JSON object holding a "response" object; otherwise a
            // JSONException goes to the catch below.
            JSONObject json = new JSONObject(contentRequest.responseBody);
            service.mediaTrackDetails = gson.fromJson(json.getJSONObject("response").toString(), MediaTrackDetails.class);
            // The seek runs only after mediaTrackDetails has been assigned, so it follows a
            // successful parse.
            if (seekPosition != 0) {
                service.seekAndUpdate(seekPosition);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
