/*
 * Gathers track ids from the player's queue and from the audio cache, then reloads each with a
 * MediaTrackRequest that it waits on, on the service's worker thread. When the parsed reply
 * carries MediaTrackDetails under "response_key_media_details", the raw reply body is saved for
 * tracks that already have cached metadata. The details are then broadcast. Any other reply skips
 * that id without a save or a broadcast.
 */
package com.ixtania.myplay.activity.services;

import android.app.IntentService;
import android.content.Intent;

import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.network.request.MediaTrackRequest;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayQueue;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * After the language changed (HomeActivity's RestartReceiver), asks the server again for the
 * details of the tracks in the player's queue and of the saved tracks: saved rows keep the new
 * reply as their metadata, and each reloaded track is broadcast ("action_media_detail_reloaded",
 * extra "response_key_media_details") so the player bar updates its queue.
 */
public class ReloadTracksDataService extends IntentService {

    public static final String ACTION_MEDIA_DETAIL_RELOADED = "action_media_detail_reloaded";

    public ReloadTracksDataService() {
        super("ReloadTracksDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A LinkedHashSet sends one request per id even when a track is both queued and cached, in
        // queue order first and then cache order.
        Set<Long> ids = new LinkedHashSet<>();
        if (MusicService.playerService != null) {
            PlayQueue queue = MusicService.playerService.getPlayingQueue();
            if (queue != null) {
                // The track list is copied while PlayQueue.lock is held, and the ids are read from
                // that copy.
                synchronized (PlayQueue.lock) {
                    for (Track track : new ArrayList<>(queue.getTracks())) {
                        ids.add(track.getId());
                    }
                }
            }
        }
        for (MediaItem item : AudioCacheManager.getCachedTracks(this)) {
            ids.add(item.getId());
        }
        for (long id : ids) {
            reload(id);
        }
    }

    private void reload(long trackId) {
        ApiConfig apiConfig = ApiConfig.getInstance(this);
        // Only the track id and the TRACK type are filled in; the other fields are null or zero.
        MediaItem mediaItem = new MediaItem(trackId, null, null, null, null, null,
                MediaType.TRACK.toString(), 0, 0, null);
        MediaTrackRequest request = new MediaTrackRequest(apiConfig.getServerUrl(), apiConfig.getApiKey(),
                AppPreferences.getInstance(this).getUserId(), mediaItem, null, null);
        try {
            // The reply is parsed on the next line, so the request has completed when execute
            // returns.
            ApiRequest.ContentRequest content = new ApiRequest().execute(request, this);
            Map<String, Object> data = request.parseResponse(content);
            Object details = data != null ? data.get("response_key_media_details") : null;
            // A null map, a missing key or a value of another type ends this id silently.
            if (!(details instanceof MediaTrackDetails)) {
                return;
            }
            String id = String.valueOf(trackId);
            // Only tracks with saved metadata are rewritten; a queue-only track is broadcast but
            // not added to the cache.
            if (AudioCacheManager.getTrackMetadata(this, id) != null) {
                AudioCacheManager.updateTrackInfo(this, id, content.responseBody);
            }
            Intent reloaded = new Intent(ACTION_MEDIA_DETAIL_RELOADED);
            reloaded.putExtra("response_key_media_details", (MediaTrackDetails) details);
            sendBroadcast(reloaded);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
