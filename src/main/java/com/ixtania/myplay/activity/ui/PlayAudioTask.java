/*
 * Runnable and response listener in one. run builds a bare MediaItem for the linked id and plays
 * it at once, or, for a TRACK, first asks DataManager for the details with itself as listener. The
 * item field is shared between run and the callbacks, so run has to come first. onSuccess then
 * plays a filled-in item, and onFailure plays the bare one.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.Map;

/**
 * Plays the audio content of a deep link. A song's details are fetched first, so that it plays
 * with its title and artist.
 */
class PlayAudioTask implements Runnable, ResponseListener {
    final HomeActivity activity;
    final long contentId;
    final MediaType mediaType;
    /**
     * Set by run and replaced by onSuccess; null until run has been called.
     */
    MediaItem item;

    PlayAudioTask(HomeActivity activity, long contentId, MediaType mediaType) {
        this.activity = activity;
        this.contentId = contentId;
        this.mediaType = mediaType;
    }

    @Override
    public void run() {
        try {
            // Only the id, type and source are known here: every text field is empty and the album
            // id is 0.
            item = new MediaItem(contentId, "", "", "", "", "", mediaType.toString(), 0, 0L, SourceSection.ad_deeplink.toString());
            item.setMediaContentType(MediaContentType.MUSIC);
            if (mediaType == MediaType.TRACK) {
                DataManager.getInstance(activity).fetchMediaDetails(item, this);
                // Playback waits for the details reply; without this return the song would also
                // start now, untitled.
                return;
            }
            activity.onMediaItemOptionPlayNowSelected(item, -1);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        MediaTrackDetails details = (MediaTrackDetails) responseObjects.get("response_key_media_details");
        // Keeps the same id, type and source as the bare item, and takes the title, album, artist,
        // images and album id from the reply.
        item = new MediaItem(contentId, details.getTitle(), details.getAlbumName(), details.getArtistName(),
                details.getImageUrl(), details.getBigImageUrl(), mediaType.toString(), 0, details.getAlbumId(),
                SourceSection.ad_deeplink.toString());
        item.setMediaContentType(MediaContentType.MUSIC);
        activity.onMediaItemOptionPlayNowSelected(item, -1);
    }

    @Override
    public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
        // Without its details the song is still played, as the link gave it.
        AppLogger.log("PlayAudioTask", "song details failed: " + errorMessage);
        activity.onMediaItemOptionPlayNowSelected(item, -1);
    }
}
