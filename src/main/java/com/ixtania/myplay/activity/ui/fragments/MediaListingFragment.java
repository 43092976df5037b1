/*
 * Shows the titles of the media items passed in the arguments as one-line ListView rows. Taps on
 * rows are not handled.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain listing of media items (albums, playlists, videos ...), each row showing the item's
 * title. Argument: "fragment_argument_media_items" (ArrayList of MediaItem).
 */
public class MediaListingFragment extends BaseFragment {

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_item_list, container, false);
        // Stays empty when there are no arguments or no item list, which gives an empty listing.
        List<String> titles = new ArrayList<String>();
        Bundle args = getArguments();
        List<MediaItem> items = args == null ? null
                : (List<MediaItem>) args.getSerializable("fragment_argument_media_items");
        if (items != null) {
            for (MediaItem item : items) {
                // Titles keep the order of the item list.
                titles.add(item.getTitle());
            }
        }
        ((ListView) rootView.findViewById(R.id.item_list)).setAdapter(
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
        return rootView;
    }
}
