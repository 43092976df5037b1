package com.ixtania.myplay.activity.ui.fragments;

import androidx.fragment.app.Fragment;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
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

    public void setOptionListener(MediaItemOptionListener optionListener) {
        this.optionListener = optionListener;
    }
}
