package com.ixtania.myplay.activity.ui.fragments;

import androidx.fragment.app.Fragment;

import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;

/**
 * The videos related to a track ("fragment_argument_track_details"); options chosen on its items
 * go to the option listener. fromPlayer marks it opened from the full player.
 */
public class RelatedVideosFragment extends Fragment {

    MediaItemOptionListener optionListener;
    boolean fromPlayer;

    public void setOptionListener(MediaItemOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public void setFromPlayer(boolean fromPlayer) {
        this.fromPlayer = fromPlayer;
    }
}
