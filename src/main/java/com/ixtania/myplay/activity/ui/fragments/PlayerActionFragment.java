package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.adapters.SearchResultsAdapter;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The full player's similar songs page for the track in the argument "fragment_argument_track";
 * it holds the items it lists, and options chosen on them go to the option listener.
 */
public class PlayerActionFragment extends Fragment {

    MediaItemOptionListener optionListener;
    List<MediaItem> items = new ArrayList<>();
    SearchResultsAdapter adapter;

    public void setOptionListener(MediaItemOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /** Lists the first page of 30 songs of the track's artist; a tapped song goes to the option listener. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_player_songs, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchResultsAdapter(items, getActivity(), null, null, null, false, "", 0);
        adapter.setMediaItemOptionListener(optionListener);
        list.setAdapter(adapter);
        list.addOnScrollListener(new PlayerSimilarScrollListener(this));
        Track track = (Track) getArguments().getSerializable("fragment_argument_track");
        com.ixtania.myplay.activity.ads.DataManager.getInstance(getActivity()).search(track.getArtistName(),
                MediaType.TRACK.toString(), "1", "30", new SimilarPageListener(this), null, false);
        return list;
    }

    /** Rows the list holds once the last requested page is in; pages are 30 songs. */
    int expectedItemCount = 30;
    /** The last page the server sent: its query and the total count of songs. */
    com.ixtania.myplay.activity.data.dao.ixtania.SearchResponse response;

    /**
     * Asks for the next page of 30 songs of the last page's query, from the one-based position
     * start; its songs are added to the items when it comes in. Nothing is asked before a first
     * page has come in.
     */
    void loadMoreResults(int start) {
        if (response == null || getActivity() == null) {
            return;
        }
        com.ixtania.myplay.activity.ads.DataManager.getInstance(getActivity()).search(response.getQuery(),
                response.getType(), String.valueOf(start), "30", new SimilarPageListener(this), response.getTypeId(), true);
    }
}
