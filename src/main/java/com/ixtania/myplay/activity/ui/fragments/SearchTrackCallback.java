/*
 * Plays a search result once a lookup request completes. onStart shows a wait dialog, which
 * success and failure both close. A failed request, or a success without a media item, plays the
 * searched item alone as a one-track queue. An album or playlist plays its returned tracks,
 * starting at the searched item's position; other media types only close the dialog.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.app.Activity;
import android.app.Dialog;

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

class SearchTrackCallback implements ResponseListener {
    final OptionsFragment.SearchResultFragment.SearchResultsAdapter adapter;
    final MediaItem mediaItem;
    /**
     * Kept from onStart until the request completes so it can be dismissed, then set to null.
     */
    private Dialog progressDialog;

    SearchTrackCallback(OptionsFragment.SearchResultFragment.SearchResultsAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.mediaItem = item;
    }

    @Override
    public void onStart(int requestId) {
        // If the dialog cannot be created or shown, the error is logged and no dialog is shown.
        try {
            Activity activity = adapter.fragment.getActivity();
            String message = adapter.fragment.getString(R.string.please_wait);
            progressDialog = AppUtils.createProgressDialog(activity, message, 0);
            progressDialog.show();
        } catch (Exception error) {
            AppLogger.logException(error);
        }
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> result) {
        dismissProgressDialog();
        // The result map is read under fixed keys: response_key_media_item for the item and
        // response_key_media_details for album or playlist details.
        MediaItem item = (MediaItem) result.get("response_key_media_item");
        String sourceSection = SourceSection.search.toString();
        MainActivity mainActivity;
        List<Track> tracks;

        // Fallback: builds one Track from the searched item, with its title passed in two
        // constructor positions.
        if (item == null) {
            tracks = new ArrayList<>();
            Track track = new Track(
                    mediaItem.getId(),
                    mediaItem.getTitle(),
                    mediaItem.getSubtitle(),
                    mediaItem.getTitle(),
                    mediaItem.getImageUrl(),
                    mediaItem.getAlbumName(),
                    mediaItem.getImages(),
                    mediaItem.getAlbumId(),
                    mediaItem.getPermalink()
            );
            tracks.add(track);
            mainActivity = (MainActivity) adapter.fragment.getActivity();
            mainActivity.playerBar.playTracksAtIndex(tracks, null, SourceSection.search.toString(), 0);
        } else if (item.getMediaType() == MediaType.ALBUM || item.getMediaType() == MediaType.PLAYLIST) {
            try {
                MediaSetDetails mediaSetDetails = (MediaSetDetails) result.get("response_key_media_details");
                if (mediaSetDetails != null) {
                    tracks = mediaSetDetails.getTracks(sourceSection);
                    // Playlists get the item's description and each track is linked to the item
                    // and source id; albums also give each track the album name.
                    if (item.getMediaType() == MediaType.PLAYLIST) {
                        item.setDescription(mediaSetDetails.getDescription());
                        for (Track t : tracks) {
                            t.setMediaItem(item);
                            t.setSourceId(mediaSetDetails.getSourceId());
                        }
                    } else if (item.getMediaType() == MediaType.ALBUM) {
                        for (Track t : tracks) {
                            t.setAlbumName(mediaSetDetails.getAlbumName());
                            t.setSourceId(mediaSetDetails.getSourceId());
                            t.setMediaItem(item);
                        }
                    }
                    mainActivity = (MainActivity) adapter.fragment.getActivity();
                    // The start index comes from indexOfTrack; for example, track ids 7, 9 and 12
                    // with searched id 9 start at 1.
                    mainActivity.playerBar.playTracksAtIndex(tracks, null, sourceSection, indexOfTrack(tracks, mediaItem.getId()));
                }
            } catch (Exception error) {
                AppLogger.logException(error);
            }
        }
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String message) {
        // Any failure, whatever its type or message, plays the searched item alone from index 0.
        dismissProgressDialog();
        List<Track> tracks = new ArrayList<>();
        Track track = new Track(
                mediaItem.getId(),
                mediaItem.getTitle(),
                mediaItem.getSubtitle(),
                mediaItem.getTitle(),
                mediaItem.getImageUrl(),
                mediaItem.getAlbumName(),
                mediaItem.getImages(),
                mediaItem.getAlbumId(),
                mediaItem.getPermalink()
        );
        tracks.add(track);
        MainActivity mainActivity = (MainActivity) adapter.fragment.getActivity();
        mainActivity.playerBar.playTracksAtIndex(tracks, null, SourceSection.search.toString(), 0);
    }

    /**
     * Clears the field after dismissal, so a second call passes null to AppUtils.dismissDialog.
     */
    private void dismissProgressDialog() {
        AppUtils.dismissDialog(progressDialog);
        progressDialog = null;
    }

    /**
     * Linear search for the first track whose id matches; it returns 0 when none match or the list
     * is empty, so playback then starts at the first track.
     */
    private int indexOfTrack(List<Track> tracks, long id) {
        int index = 0;
        for (int i = 0; i < tracks.size(); i++) {
            if (id == tracks.get(i).getId()) {
                index = i;
                break;
            }
        }
        return index;
    }
}
