/*
 * A full-screen page with large controls that drives the shared MusicService.playerService
 * directly, then reports each action to the inherited playerControlsListener. While its view
 * exists it is registered as a playback listener, so track changes and track starts redraw the
 * title, artist and play label through resetViews. When playback stops, favoriteListener is asked
 * to refresh the player, and a tap on the exit button is passed on to gymModeListener.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;

/**
 * The full player's gym mode page (added under the tag "PlayerGymModeFragment"): large player
 * controls, with its exit button reported to the gym mode listener and play toggles and refreshes
 * to the favorite listener.
 */
public class GymModeFragment extends PlayerControlsFragment implements View.OnClickListener, PlayerService.PlaybackListener {

    /** The host that hears the page's play toggle and its request to refresh the player. */
    public interface FavoriteListener {
        /**
         * Called with 1 when play is pressed while the player is not playing; the page does not
         * start playback itself.
         */
        void onPlayToggle(int isPlay);

        void refreshPlayerUi();
    }

    private View.OnClickListener gymModeListener;
    private FavoriteListener favoriteListener;
    private TextView titleView;
    private TextView artistView;
    private Button playButton;

    public void setGymModeListener(View.OnClickListener listener) {
        this.gymModeListener = listener;
    }

    public void setFavoriteListener(FavoriteListener listener) {
        this.favoriteListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gym_mode, container, false);
        titleView = rootView.findViewById(R.id.gym_mode_title);
        artistView = rootView.findViewById(R.id.gym_mode_artist);
        playButton = rootView.findViewById(R.id.gym_mode_play);
        playButton.setOnClickListener(this);
        rootView.findViewById(R.id.gym_mode_previous).setOnClickListener(this);
        rootView.findViewById(R.id.gym_mode_next).setOnClickListener(this);
        rootView.findViewById(R.id.player_gym_mode_exit_button).setOnClickListener(this);
        // Called without a null check, so playerService must exist when the view is created. The
        // listener is removed again in onDestroyView.
        MusicService.playerService.addStateListener(this);
        resetViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (MusicService.playerService != null) {
            MusicService.playerService.removeStateListener(this);
        }
        // resetViews returns early while titleView is null, so any late callback after the view is
        // destroyed changes nothing.
        titleView = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        PlayerService player = MusicService.playerService;
        if (view.getId() == R.id.player_gym_mode_exit_button) {
            if (gymModeListener != null) {
                gymModeListener.onClick(view);
            }
            // Returns early, so exiting does not redraw the page's views.
            return;
        }
        if (view.getId() == R.id.gym_mode_play) {
            // Neither listener is null-checked on this path, so favoriteListener and
            // playerControlsListener must be set before any button other than exit is tapped.
            if (player.isPlaying()) {
                player.pausePlayback();
                playerControlsListener.onPause();
            } else {
                favoriteListener.onPlayToggle(1);
                playerControlsListener.onPlay();
            }
        } else if (view.getId() == R.id.gym_mode_next) {
            player.moveToNextTrack();
            playerControlsListener.onNext();
        } else if (view.getId() == R.id.gym_mode_previous) {
            player.moveToPreviousTrack();
            playerControlsListener.onPrevious();
        }
        // Redraws at once so the label and track text reflect the action without waiting for a
        // player callback.
        resetViews();
    }

    @Override
    public void onTrackChanged(Track track) {
        resetViews();
    }

    @Override
    public void onTrackStarted(Track track) {
        resetViews();
    }

    /** With the queue played out the player refreshes, which ends gym mode. */
    @Override
    public void onPlaybackStopped() {
        if (favoriteListener != null) {
            favoriteListener.refreshPlayerUi();
        }
    }

    /** Brings the page's controls back to the player's state: the playing track and play or pause. */
    public void resetViews() {
        // Also returns when there is no current track, so the previous text stays in place.
        if (titleView == null || MusicService.playerService.getCurrentTrack() == null) {
            return;
        }
        Track track = MusicService.playerService.getCurrentTrack();
        titleView.setText(track.getTitle());
        artistView.setText(track.getArtistName());
        // The button names the action it will perform: "pause" while playing, "play" otherwise.
        playButton.setText(MusicService.playerService.isPlaying() ? R.string.label_pause : R.string.label_play);
    }
}
