/*
 * Builds a read-only list of tracks from the fragment arguments. onCreate reads the title and the
 * track list, and onCreateView turns each track into one text row and puts the title on the host's
 * action bar. The host must be a MainActivity, because updateToolbar casts it.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of tracks. Arguments: "fragment_argument_title" (String) and
 * "fragment_argument_tracks" (ArrayList of Track). The host re-applies its toolbar through
 * updateToolbar when the list comes back to the front.
 */
public class TrackListFragment extends BaseFragment {

    String title;
    /**
     * Starts empty, so a missing or null track argument still gives an empty list instead of null.
     */
    List<Track> tracks = new ArrayList<Track>();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("fragment_argument_title");
            List<Track> given = (List<Track>) args.getSerializable("fragment_argument_tracks");
            if (given != null) {
                tracks = given;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_item_list, container, false);
        List<String> rows = new ArrayList<String>();
        for (Track track : tracks) {
            // Each row joins the title and the artist with " - ", so a track titled Intro by Band
            // reads "Intro - Band".
            rows.add(track.getTitle() + " - " + track.getArtistName());
        }
        ((ListView) rootView.findViewById(R.id.item_list)).setAdapter(
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        // Called once the rows are set, so the action bar shows this list's title as soon as the
        // view is made.
        updateToolbar(true, false);
        return rootView;
    }

    /** Puts the list's title back on the host's action bar. */
    public void updateToolbar(boolean refreshTitle, boolean refreshNavigation) {
        ((MainActivity) getActivity()).setActionBarTitle(title, "");
        ((MainActivity) getActivity()).refreshActionBar();
    }
}
