/*
 * Option menu handler for the downloaded playlists adapter; only add-to-queue and show-details
 * act, and the other seven options do nothing. Both acting options reach the app through the
 * static HomeActivity.instance and skip the call when it is null.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistVideo;
import com.ixtania.myplay.activity.network.request.ContentRecommendationRequest;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;

import java.util.HashMap;

class QueueOptionsListener implements MediaItemOptionListener {

    final DownloadPlaylistsFragment.PlaylistsAdapter owner;

    QueueOptionsListener(DownloadPlaylistsFragment.PlaylistsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onMediaItemOptionAddToQueueSelected(MediaItem track, int mediaItemPosition) {

            // The item comes from the fragment's playlistVideos by position, not from the track
            // argument, so the position must index that list; for a standard List, a position out
            // of range makes get throw.
            PlaylistVideo playlistVideo = owner.fragment.playlistVideos.get(mediaItemPosition);
            HashMap<String, Object> userDataMap = new HashMap<>();
            ContentRecommendationRequest contentRecommendationRequest = new ContentRecommendationRequest();
            contentRecommendationRequest.setAction(2);
            // userDataMap is passed to addUserData together with the video id, and the same map
            // object then goes to HomeActivity.onSuccess with code 200422.
            contentRecommendationRequest.addUserData(playlistVideo.getId(), userDataMap);
            HomeActivity activity = HomeActivity.instance;
            if (activity != null) {
                activity.onSuccess(200422, userDataMap);
            }

    }

    @Override
    public void onMediaItemOptionViewAlubmSelected(MediaItem track, int mediaItemPosition) {

    }

    @Override
    public void onMediaItemOptionShowVideoSelected(MediaItem track, int mediaItemPosition) {

    }

    @Override
    public void onMediaItemOptionShareSelected(MediaItem track, int mediaItemPosition) {

    }

    @Override
    public void onMediaItemOptionSaveOfflineSelected(MediaItem track, int mediaItemPosition) {

    }

    @Override
    public void onMediaItemOptionRemoveSelected(MediaItem track, int mediaItemPosition) {
    }

    @Override
    public void onMediaItemOptionPlayNowSelected(MediaItem track, int mediaItemPosition) {
    }

    @Override
    public void onMediaItemOptionPlayNextSelected(MediaItem track, int mediaItemPosition) {

    }

    @Override
    public void onMediaItemOptionShowDetailsSelected(MediaItem track, int mediaItemPosition) {

            // Builds a minimal listing entry for the details screen: the track id, an empty title
            // and content type "video_pl"; the track itself is passed alongside, with false as the
            // last argument.
            HomeListingContent item=new HomeListingContent();
            item.setId(track.getId());
            item.setTitle("");
            item.setContentType("video_pl");
            HomeActivity activity = HomeActivity.instance;
            if (activity != null)
                activity.showPlaylistDetails(item, track, false);

    }
}
