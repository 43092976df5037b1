package com.ixtania.myplay.activity.ui.fragments;

import androidx.fragment.app.Fragment;

import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;

/**
 * The full player's album songs page for the track in the arguments
 * ("fragment_argument_media_track_details", "fragment_argument_track"); options chosen on its
 * items go to the option listener.
 */
public class PlaylistFragment extends Fragment {

    MediaItemOptionListener optionListener;
    /** The album's songs as the page lists them; null until the album is loaded. */
    java.util.List<com.ixtania.myplay.activity.data.dao.ixtania.MediaItem> mediaItems;
    /** The loaded album, kept with the page so its songs can be stored when played. */
    com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails mediaDetails;

    public void setOptionListener(MediaItemOptionListener optionListener) {
        this.optionListener = optionListener;
    }
}
