package com.ixtania.myplay.activity.ui.fragments;

import androidx.fragment.app.Fragment;

/**
 * A page of player controls; it tells its callback when the user plays, pauses or skips.
 */
public class PlayerControlsFragment extends Fragment {

    /** Hears the controls of the page. */
    public interface PlayerControlsCallback {
        void onPlay();

        void onNext();

        void onPrevious();

        void onPause();
    }

    protected PlayerControlsCallback playerControlsListener;

    public void setPlayerControlsListener(PlayerControlsCallback listener) {
        this.playerControlsListener = listener;
    }
}
