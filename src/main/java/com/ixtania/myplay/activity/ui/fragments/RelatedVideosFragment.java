/*
 * Builds a MediaItem for a track, either from the serialized track details or from the player's
 * current track, and asks DataManager for content related to it. When the answer with request id
 * 200042 arrives, the returned videos are shown in a child GridSectionAdapter. The option listener
 * set before the view is created is passed on to that grid, so options chosen on the videos reach
 * whoever set it.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The videos related to a track ("fragment_argument_track_details"); options chosen on its items
 * go to the option listener. fromPlayer marks it opened from the full player.
 */
public class RelatedVideosFragment extends Fragment implements ResponseListener {

    /**
     * Kept until the related videos arrive, then handed to their grid.
     */
    MediaItemOptionListener optionListener;
    boolean fromPlayer;

    public void setOptionListener(MediaItemOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public void setFromPlayer(boolean fromPlayer) {
        this.fromPlayer = fromPlayer;
    }

    /** Shows the track's title and asks for the videos related to it (its album's, the parent the server relates). */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_related_videos, container, false);
        ((TextView) rootView.findViewById(R.id.related_videos_title)).setText(getArguments().getString("fragment_argument_track_title"));
        // Until the player has the track's details, the playing track stands for them.
        MediaTrackDetails details = (MediaTrackDetails) getArguments().getSerializable("fragment_argument_track_details");
        // Without serialized details, the player's current track is converted instead. With
        // details, a TRACK item is built from the id, title, album and artist names and album id,
        // with the other fields null or zero.
        MediaItem track = details == null ? AppUtils.toMediaItem(MusicService.playerService.getCurrentTrack())
                : new MediaItem(details.getId(), details.getTitle(), details.getAlbumName(), details.getArtistName(),
                null, null, MediaType.TRACK.toString(), 0, details.getAlbumId(), null);
        track.setMediaContentType(MediaContentType.MUSIC);
        track.setParentId(track.getAlbumId());
        DataManager.getInstance(getActivity()).fetchRelatedContent(track, null, this);
        return rootView;
    }

    @Override
    public void onStart(int requestId) {
    }

    /** The related videos as a grid of video tiles. */
    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        // Other request ids are ignored, and a destroyed view (getView null) drops the answer
        // rather than adding a child fragment to a view that is gone.
        if (requestId != 200042 || getView() == null) {
            return;
        }
        List<MediaItem> items = (List<MediaItem>) responseObjects.get("response_key_related_video");
        for (MediaItem item : items) {
            item.setMediaContentType(MediaContentType.VIDEO);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_argument_media_items", (Serializable) items);
        GridSectionAdapter videos = new GridSectionAdapter();
        videos.setArguments(bundle);
        videos.setOnMediaItemOptionListener(optionListener);
        // Video mode on, no load-more and no header, so the grid shows exactly this one list.
        videos.setVideoMode(true);
        videos.setLoadMoreEnabled(false);
        videos.setShowHeader(false);
        // commitAllowingStateLoss lets the replace go through even when the answer arrives after
        // the activity saved its state.
        getChildFragmentManager().beginTransaction().replace(R.id.related_videos_list, videos).commitAllowingStateLoss();
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
        // A failure is only logged, and the list area stays empty.
        AppLogger.log("RelatedVideosFragment", "Related videos failed: " + errorMessage);
    }
}
