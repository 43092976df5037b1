/*
 * Response listener for a play request started from the full player's options. onStart shows a
 * please-wait toast while the fragment is attached. onSuccess handles album or playlist results
 * only: it tags every track with the media item and the similar-tab source, then sends the list to
 * the player bar. The starting index is that of the originally requested item's id.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.List;
import java.util.Map;

class PlayNowCallback implements ResponseListener {
    final FullPlayerMediaItemOptionListener listener;
    final MediaItem mediaItem;

    PlayNowCallback(FullPlayerMediaItemOptionListener listener, MediaItem mediaItem) {
        this.listener = listener;
        this.mediaItem = mediaItem;
    }

    /**
     * Returns the first index whose track id equals songId, or 0 when none matches. For example,
     * ids [5, 9, 12] with songId 9 give 1, while songId 7 gives 0.
     */
    private int findTrackIndex(List<Track> tracks, long songId) {

        int songIndex = 0;
        for (int s = 0; s < tracks.size(); s++) {
            if (songId == tracks.get(s).getId()) {
                songIndex = s;
                break;
            }
        }
        return songIndex;
    }

    public void onFailure(int n, ApiRequest.ErrorType errorType, String message) {

    }

    /**
     * The toast is skipped once the fragment is detached, because getString and getActivity need
     * an attached fragment.
     */
    public void onStart(int n) {

        if (listener.fragment.isAdded()) {
            AppUtils.makeToast(listener.fragment.getActivity(), listener.fragment.getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
        }
    }

    public void onSuccess(int n, Map<String, Object> map) {
        MediaItem mediaItem = (MediaItem) map.get("response_key_media_item");

        String section = SourceSection.playersimilar.toString();


        // Any other media type, or a missing item in the map, ends the call without touching the
        // player.
        if (mediaItem != null && (mediaItem.getMediaType() == MediaType.ALBUM || mediaItem
                .getMediaType() == MediaType.PLAYLIST)) {

            try {
                // With no details in the map nothing is played and no dialog is dismissed.
                MediaSetDetails details = (MediaSetDetails) map.get("response_key_media_details");

                if (details != null) {
                    List<Track> tracks = details.getTracks(section);


                    // Playlist tracks get only the media item and source, while album tracks also
                    // get the album title and the "similar_player" section.
                    if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
                        for (Track track : tracks) {
                            track.setMediaItem(mediaItem);
                            track.setSource(CommonAnalytics.similarTab);
                        }
                    } else if (mediaItem.getMediaType() == MediaType.ALBUM) {
                        for (Track track : tracks) {
                            track.setMediaItem(mediaItem);
                            track.setAlbumName(details.getTitle());
                            track.setSource(CommonAnalytics.similarTab);
                            track.setPlayingSection("similar_player");

                        }
                    }


                    // The index uses this.mediaItem, the item the request was made for, not the
                    // item read from the response.
                    listener.fragment.addTracksToPlayerBar(tracks, null, section, findTrackIndex(tracks, this.mediaItem.getId()));

                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while building or sending the tracks dismisses the loading dialog so
                // it does not stay on screen.
                listener.fragment.dismissLoadingDialog();

            }
        }
    }
}
