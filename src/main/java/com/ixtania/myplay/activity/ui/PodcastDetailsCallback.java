/*
 * Handles the podcast details answer fetched by PodcastOpenTask. It builds one playable item from
 * the podcast info, starts it in the player bar at index 0, and opens the full player 500 ms later
 * through PodcastPlaybackDelayTask. The start and failure callbacks do nothing.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Podcast;
import com.ixtania.myplay.activity.data.dao.ixtania.PodcastDetails;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PodcastDetailsCallback implements ResponseListener {
    final PodcastOpenTask openTask;

    PodcastDetailsCallback(PodcastOpenTask podcastOpenTask) {
        this.openTask = podcastOpenTask;
    }

    @Override
    public void onStart(int responseCode) {
    }

    @Override
    public void onSuccess(int responseCode, Map<String, Object> results) {
        // The result map must hold a PodcastDetails under result_key_object_media_items, and any
        // other value makes the cast throw.
        Podcast podcast = ((PodcastDetails) results.get("result_key_object_media_items")).getPodcastInfo();
        // The item carries only the id, title, artist and image, with type TRACK and source
        // podcast.
        MediaItem item = new MediaItem(podcast.getId(), podcast.getTitle(), "", podcast.getArtistName(), podcast.getImageUrl(), "", MediaType.TRACK.name(), 0, 0L, "podcast");
        item.setTypeId("110");
        List<MediaItem> items = new ArrayList<>();
        items.add(item);
        // The one-item list passes through getPlayableTracks before conversion, and playback
        // starts at index 0 of what it returns.
        List<MediaItem> startSongs = this.openTask.activity.getPlayableTracks(items);
        this.openTask.activity.playerBar.playTracksAtIndex(HomeActivity.toTracks(startSongs), null, AnalyticsSubSection.FullPlayer.toString(), 0);
        this.openTask.activity.uiHandler.postDelayed(new PodcastPlaybackDelayTask(this), 500);
    }

    @Override
    public void onFailure(int responseCode, ApiRequest.ErrorType errorType, String errorMessage) {
    }
}
