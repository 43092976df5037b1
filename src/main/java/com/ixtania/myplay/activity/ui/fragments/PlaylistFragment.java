package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.adapters.SearchResultsAdapter;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.Map;

/**
 * The full player's album songs page for the track in the arguments
 * ("fragment_argument_media_track_details", "fragment_argument_track"); options chosen on its
 * items go to the option listener.
 */
public class PlaylistFragment extends Fragment implements ResponseListener {

    MediaItemOptionListener optionListener;
    /** The album's songs as the page lists them; null until the album is loaded. */
    java.util.List<com.ixtania.myplay.activity.data.dao.ixtania.MediaItem> mediaItems;
    /** The loaded album, kept with the page so its songs can be stored when played. */
    com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails mediaDetails;
    SearchResultsAdapter adapter;

    public void setOptionListener(MediaItemOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /** Asks for the album of the track; a tapped song goes to the option listener. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_player_songs, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchResultsAdapter(new ArrayList<MediaItem>(), getActivity(), null, null, null, false, "", 0);
        adapter.setMediaItemOptionListener(optionListener);
        list.setAdapter(adapter);
        Track track = (Track) getArguments().getSerializable("fragment_argument_track");
        MediaItem album = new MediaItem(track.getAlbumId(), track.getAlbumName(), track.getAlbumName(), track.getArtistName(),
                null, null, MediaType.ALBUM.toString(), 0, track.getAlbumId(), SourceSection.fullplayer.toString());
        album.setMediaContentType(MediaContentType.MUSIC);
        DataManager.getInstance(getActivity()).fetchMediaDetails(album, this);
        return list;
    }

    @Override
    public void onStart(int requestId) {
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        mediaDetails = (MediaSetDetails) responseObjects.get("response_key_media_details");
        mediaItems = new ArrayList<>();
        for (Track song : mediaDetails.getTracks(SourceSection.fullplayer.toString())) {
            mediaItems.add(AppUtils.toMediaItem(song));
        }
        adapter.updateItems(mediaItems);
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
    }
}
