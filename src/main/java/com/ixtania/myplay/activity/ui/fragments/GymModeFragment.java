package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * The full player's gym mode page (added under the tag "PlayerGymModeFragment"): large player
 * controls, with its exit button reported to the gym mode listener and play toggles and refreshes
 * to the favorite listener.
 */
public class GymModeFragment extends PlayerControlsFragment {

    /** The host that hears the page's play toggle and its request to refresh the player. */
    public interface FavoriteListener {
        void onPlayToggle(int isPlay);

        void refreshPlayerUi();
    }

    private View.OnClickListener gymModeListener;
    private FavoriteListener favoriteListener;

    public void setGymModeListener(View.OnClickListener listener) {
        this.gymModeListener = listener;
    }

    public void setFavoriteListener(FavoriteListener listener) {
        this.favoriteListener = listener;
    }

    /** Brings the page's controls back to the player's state; the page holds no views of its own. */
    public void resetViews() {
    }
}
