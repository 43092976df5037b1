/*
 * Drives playback when a search result is tapped, as the listener for a details request. onStart
 * shows a progress dialog, and both outcomes dismiss it first. For an album or playlist whose
 * details arrived, every track is stamped with the set's image and the response media item.
 * Playback then starts at the tapped item's track. Any other case, including failure, plays the
 * tapped item alone as a one-track list. The host activity must be a MainActivity, since its
 * player bar is reached by a cast.
 */
package com.ixtania.myplay.activity.ui;

import android.app.Dialog;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MediaDetailsListener implements ResponseListener {

    final SearchResultsFragment.SearchResultsAdapter ownerRef;
    final MediaItem mediaItem;
    private Dialog progressDialog;

    MediaDetailsListener(SearchResultsFragment.SearchResultsAdapter adapter, MediaItem mediaItem)
    {
        ownerRef = adapter;
        this.mediaItem = mediaItem;
    }

    /**
     * Returns the first position whose id matches, or 0 when none does or the list is empty. With
     * ids [5, 9, 9], id 9 gives 1 and id 7 gives 0.
     */
    private int findTrackIndex(List<Track> list, long id) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (id == list.get(i).getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onFailure(int transactionId, ApiRequest.ErrorType errorCode, String description) {
        AppUtils.dismissDialog(progressDialog);
        List<Track> tracks = new ArrayList<Track>();
        // On failure the tapped item is still played, built into a single Track from its own
        // fields.
        Track track = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getAlbumName(), mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), mediaItem.getImages(), mediaItem.getAlbumId(),mediaItem.getSubtitle());
        tracks.add(track);

        ((MainActivity) ownerRef.searchFragment.getActivity()).playerBar.playTracksAtIndex(tracks, null, SourceSection.search.toString(), 0);
    }

    @Override
    public void onStart(int transactionId) {
        try {
            // If the dialog cannot be created or shown, the error is logged and the request goes
            // on without it.
            progressDialog = AppUtils.createProgressDialog(ownerRef.searchFragment.getActivity(), ownerRef.searchFragment.getString(R.string.please_wait),0);
            progressDialog.show();
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    @Override
    public void onSuccess(int transactionId, Map<String, Object> responseObjects) {
        AppUtils.dismissDialog(progressDialog);

        // This local item from the response shadows the field; the field stays the originally
        // tapped item.
        MediaItem mediaItem = (MediaItem) responseObjects.get("response_key_media_item");
        final String query = SourceSection.search.toString();

        if (mediaItem != null) {
            if (mediaItem.getMediaType() == MediaType.ALBUM || mediaItem.getMediaType() == MediaType.PLAYLIST) {
                try {
                    MediaSetDetails mediaSetDetails = (MediaSetDetails) responseObjects.get("response_key_media_details");
                    if (mediaSetDetails != null) {
                        // The search source string is passed when building the tracks.
                        List<Track> tracks = mediaSetDetails.getTracks(query);

                        // Playlists take their title from the details and keep each track's album
                        // name. Albums set the album name from the details instead.
                        if (mediaItem.getMediaType() == MediaType.PLAYLIST){
                            mediaItem.setTitle(mediaSetDetails.getTitle());
                            for (Track track : tracks) {
                                track.setMediaItem(mediaItem);
                                track.setImageUrl(mediaSetDetails.getImageUrl());
                            }
                        }else if(mediaItem.getMediaType() == MediaType.ALBUM){
                            for (Track track : tracks) {
                                track.setAlbumName(mediaSetDetails.getAlbumName());
                                track.setImageUrl(mediaSetDetails.getImageUrl());
                                track.setMediaItem(mediaItem);
                            }
                        }

                        ((MainActivity) ownerRef.searchFragment.getActivity()).playerBar.playTracksAtIndex(tracks, null, query, findTrackIndex(tracks, this.mediaItem.getId()));
                        // Returning here skips the single-item fallback below.
                        return;
                    }
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            }

        }
        // Otherwise, fall back to playing the tapped item alone.
        List<Track> tracks = new ArrayList<Track>();
        // Built from the field, so the fallback always plays what the user tapped, not the
        // response item.
        Track track = new Track(this.mediaItem.getId(), this.mediaItem.getTitle(), this.mediaItem.getAlbumName(), this.mediaItem.getArtistName(), this.mediaItem.getImageUrl(), this.mediaItem.getBigImageUrl(), this.mediaItem.getImages(), this.mediaItem.getAlbumId(),this.mediaItem.getSubtitle());
        tracks.add(track);

        ((MainActivity) ownerRef.searchFragment.getActivity()).playerBar.playTracksAtIndex(tracks, null, SourceSection.search.toString(), 0);
    }
}
