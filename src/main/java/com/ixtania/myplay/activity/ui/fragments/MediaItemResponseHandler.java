/*
 * Handles the detail request made when a search result is tapped and turns the response into a
 * track list for the player bar. onStart shows a please-wait toast. onSuccess expands an album or
 * playlist into its tracks and starts playback at the tapped item, while a failure, a null detail
 * or another media type plays the tapped item alone. Source and artist name come from the
 * adapter's fragment.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MediaItemResponseHandler implements ResponseListener {
    final SearchResultFragment.SearchResultAdapter adapter;
    final MediaItem mediaItem;

    /**
     * Builds one playable Track from the tapped item's own fields, for the cases where no track
     * list is used.
     */
    private Track createTrack(MediaItem mediaItem) {
        return new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getAlbumName(), mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), mediaItem.getImages(), mediaItem.getAlbumId(), mediaItem.getSource());
    }

    MediaItemResponseHandler(SearchResultFragment.SearchResultAdapter searchResultAdapter, MediaItem mediaItem) {
        this.adapter = searchResultAdapter;
        this.mediaItem = mediaItem;
    }

    @Override
    public void onSuccess(int statusCode, Map<String, Object> responseObjects) {
        MediaItem mediaItemDetail = (MediaItem) responseObjects.get("response_key_media_item");
        // Source is read once so the same tag goes to getTracks and to playback.
        String source = this.adapter.fragment.flurrySubSource;
        if (mediaItemDetail != null) {
            // Only albums and playlists are expanded into a track list. Any other non-null detail
            // type falls through to playing the tapped item alone, like a null detail.
            if (mediaItemDetail.getMediaType() == MediaType.ALBUM || mediaItemDetail.getMediaType() == MediaType.PLAYLIST) {
                try {
                    MediaSetDetails mediaSetDetails = (MediaSetDetails) responseObjects.get("response_key_media_details");
                    // A null details object returns without playing anything, unlike a null item
                    // detail, which plays the tapped item.
                    if (mediaSetDetails != null) {
                        List<Track> tracks = mediaSetDetails.getTracks(source);
                        // Playlist tracks get the fragment's artist name and a link to the
                        // playlist, whose track count is copied from the details; album tracks
                        // also get the album name from the details.
                        if (mediaItemDetail.getMediaType() == MediaType.PLAYLIST) {
                            mediaItemDetail.setTrackCount(mediaSetDetails.getTrackCount());
                            for (Track track : tracks) {
                                track.setMediaItem(mediaItemDetail);
                                track.setArtistName(this.adapter.fragment.artistName);
                            }
                        } else if (mediaItemDetail.getMediaType() == MediaType.ALBUM) {
                            for (Track track : tracks) {
                                track.setAlbumName(mediaSetDetails.getAlbumName());
                                track.setArtistName(this.adapter.fragment.artistName);
                                track.setMediaItem(mediaItemDetail);
                            }
                        }
                        ((MainActivity) this.adapter.fragment.getActivity()).playerBar.playTracksAtIndex(tracks, null, source, findTrackIndex(tracks, this.mediaItem.getId()));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    AppLogger.logException(e);
                    return;
                }
            }
        }
        List<Track> tracks = new ArrayList<>();
        tracks.add(createTrack(this.mediaItem));
        ((MainActivity) this.adapter.fragment.getActivity()).playerBar.playTracksAtIndex(tracks, null, this.adapter.fragment.flurrySubSource, 0);
    }

    @Override
    public void onFailure(int statusCode, ApiRequest.ErrorType errorType, String errorMessage) {
        List<Track> tracks = new ArrayList<>();
        tracks.add(createTrack(this.mediaItem));
        ((MainActivity) this.adapter.fragment.getActivity()).playerBar.playTracksAtIndex(tracks, null, this.adapter.fragment.flurrySubSource, 0);
    }

    @Override
    public void onStart(int statusCode) {
        try {
            // getString throws when the fragment has no context, so any failure here is only
            // logged.
            AppUtils.makeToast(this.adapter.fragment.getActivity(), this.adapter.fragment.getString(R.string.please_wait), 0).show();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Linear search for the first track with the given id; returns 0 when none matches or the list
     * is empty. E.g. ids [5, 9, 9] searched for 9 give 1.
     */
    private int findTrackIndex(List<Track> tracks, long trackId) {
        int index = 0;
        for (int i = 0; i < tracks.size(); i++) {
            if (trackId == tracks.get(i).getId()) {
                index = i;
                break;
            }
        }
        return index;
    }
}
