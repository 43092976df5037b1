/*
 * Response listener for a tapped search result: it shows a wait toast when the request starts,
 * then plays what the response returns. For an album or playlist, it tags the loaded tracks with a
 * media item and images and starts playback at the tapped track. When the response has no media
 * item, it plays the tapped item alone as a single track. A failed request does nothing.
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
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SearchCallback implements ResponseListener {
    final SearchFragment.SearchListHolder holder;
    /**
     * The search result that was tapped; onSuccess looks for its id among the loaded tracks and
     * builds a single track from it when needed.
     */
    final MediaItem mediaItem;

    SearchCallback(SearchFragment.SearchListHolder searchListHolder, MediaItem mediaItem) {
        this.holder = searchListHolder;
        this.mediaItem = mediaItem;
    }

    /**
     * Returns the index of the first track whose id equals trackId, or 0 when none match or the list is
     * empty. For ids [10, 20, 30], trackId = 20 gives 1 and trackId = 99 gives 0.
     */
    private int findTrackIndex(List<Track> list, long trackId) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (trackId == list.get(i).getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onStart(int i) {
        try {
            // Errors while showing the toast, for example when the fragment has no activity, are
            // logged and ignored.
            AppUtils.makeToast(this.holder.fragment.getActivity(), this.holder.fragment.getString(R.string.please_wait), 0).show();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onFailure(int i, ApiRequest.ErrorType errorType, String str) {
    }

    @Override
    public void onSuccess(int id, Map<String, Object> response) {
        // This local mediaItem comes from the response and hides the field; the field, written as
        // this.mediaItem, is always the tapped result.
        MediaItem mediaItem = (MediaItem) response.get("response_key_media_item");
        String sourceSection = SourceSection.search.toString();
        if (mediaItem != null) {
            // A response item of any other type plays nothing, as does a missing MediaSetDetails
            // below.
            if (mediaItem.getMediaType() == MediaType.ALBUM || mediaItem.getMediaType() == MediaType.PLAYLIST) {
                try {
                    MediaSetDetails mediaSetDetails = (MediaSetDetails) response.get("response_key_media_details");
                    if (mediaSetDetails != null) {
                        // Playback later starts at findTrackIndex of the tapped id, so a song
                        // picked from inside a set begins at its own position.
                        List<Track> tracks = mediaSetDetails.getTracks(sourceSection);
                        // Playlist tracks all share the response's media item and the set's
                        // images. Album tracks each get a new MediaItem built from the details,
                        // plus the set's images and the search_songs source.
                        if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
                            mediaItem.setTitle(mediaSetDetails.getTitle());
                            for (Track track : tracks) {
                                track.setMediaItem(mediaItem);
                                track.setImages(mediaSetDetails.getImages());
                            }
                        } else if (mediaItem.getMediaType() == MediaType.ALBUM) {
                            for (Track track : tracks) {
                                track.setMediaItem(new MediaItem(mediaSetDetails));
                                track.setImages(mediaSetDetails.getImages());
                                track.setSource("search_songs");
                            }
                        }
                        ((MainActivity) this.holder.fragment.getActivity()).playerBar.playTracksAtIndex(tracks, null, sourceSection, findTrackIndex(tracks, this.mediaItem.getId()));
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        } else {
            // With no media item in the response, one track is built from the tapped item's
            // fields, marked as search_songs, and played at index 0.
            ArrayList<Track> arrayList = new ArrayList<>();
            Track track = new Track(this.mediaItem.getId(), this.mediaItem.getTitle(), this.mediaItem.getAlbumName(), this.mediaItem.getArtistName(), this.mediaItem.getImageUrl(), this.mediaItem.getBigImageUrl(), this.mediaItem.getImages(), this.mediaItem.getAlbumId(), this.mediaItem.getSubtitle());
            track.setSource("search_songs");
            arrayList.add(track);
            ((MainActivity) this.holder.fragment.getActivity()).playerBar.playTracksAtIndex(arrayList, null, SourceSection.search.toString(), 0);
        }
    }

}
