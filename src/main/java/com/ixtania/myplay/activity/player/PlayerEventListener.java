/*
 * Reacts to playback engine events for a MusicPlayer, reading and writing its shared fields.
 * Errors stop progress updates and go to the metadata listener. On ready, the duration is written
 * into the metadata and session, progress updates restart, and, once per source, the player
 * listener is told and audio is paused if casting or video is active. On ended, the session is
 * reset, completion is flagged and the player is released. The released flag links these two
 * events: ready sets it and ended clears it.
 */
package com.ixtania.myplay.activity.player;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.Calendar;

class PlayerEventListener implements Player.EventListener {

    final MusicPlayer player;

    PlayerEventListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        player.stopProgressUpdates();
        player.autoPlay = true;

        if (player.metadataListener != null) {
            // The engine and the error's type are passed on, so the listener can act on the kind
            // of failure.
            player.metadataListener.matches(
                    player.exoPlayer, error.type, 0);
        }

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        try {

            System.out.println("onPlayerStateChanged :::::::::: " + playbackState);
            if (playbackState == Player.STATE_READY) {
                if (player.exoPlayer != null) {
                    System.out.println("onPlayerStateChanged :::::::::: " + player.exoPlayer.getDuration());
                }
                // The builder starts from the existing metadata, so only the duration key changes
                // and all other keys are kept.
                MediaMetadataCompat.Builder trackBuilder = new MediaMetadataCompat.Builder(player.metadata);

                if (player.exoPlayer != null) {
                    trackBuilder.putLong(
                            MediaMetadataCompat.METADATA_KEY_DURATION, player.exoPlayer.getDuration());
                }

                player.metadata = trackBuilder.build();
                if (player.exoPlayer != null) {
                    player.sessionSink.onMetadataUpdate(player.metadata, player.exoPlayer.getDuration());
                }

                // Progress updates restart on every ready event, even when playback is not set to
                // run.
                player.startProgressUpdates();

                // The listener is told only when playback will start and released is false;
                // setting released to true afterwards stops later ready events for the same source
                // from telling it again.
                if (playWhenReady && player.playerListener != null) {
                    if (!player.released) {
                        boolean isVideoPlaying = false;

                        try {
                            // Casting is checked first. A failure there is printed and treated as
                            // not casting, and the video check runs only when the result is false.
                            isVideoPlaying = MusicService.playerService.isCastingActive();
                        } catch (
                                Exception e) {
                            e.printStackTrace();
                        }
                        AppLogger.log("IsVideo", "Is VideoPlaying:" + isVideoPlaying);
                        if (!isVideoPlaying)
                            isVideoPlaying = PlayerService.isVideoPlaying();

                        AppLogger.log("ExoPlayer", " ::::::::::::::; Time2:");
                        AppLogger.log("IsVideo", "Is VideoPlaying:" + isVideoPlaying);

                        // diff is the time since lastUpdate was set: if prepare started at 1000 ms
                        // and ready arrives at 1800 ms, it is 800. lastUpdate then moves to now.
                        long diff = Calendar.getInstance().getTimeInMillis() - player.lastUpdate;
                        player.lastUpdate = Calendar.getInstance().getTimeInMillis();

                        AppLogger.log("MusicPlayer", "MusicPlayer Logs: Player Ready : " + diff);

                        player.playerListener.consume(player);
                        player.released = true;

                        // This runs after the listener has been told, so when casting or video is
                        // active, the audio that just became ready is paused again.
                        if (isVideoPlaying && MusicService.playerService != null) {

                            AppLogger.log("IsVideo", "Is VideoPlaying: Audio Paused");
                            MusicService.playerService.pauseAudio();
                        }
                    }

                }
            } else if (playbackState == Player.STATE_BUFFERING) {
                AppLogger.log("MusicPlayer", "MusicPlayer Logs: Buffering");

            } else if (playbackState == Player.STATE_ENDED) {
                // Clearing released lets the next source report ready again. The listener consumes
                // this event before releasePlayer, so it still sees the player's state before release.
                player.released = false;
                player.sessionSink.reset();
                player.stopProgressUpdates();
                player.updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
                player.sourceUrl = null;
                AppUtils.setPlaybackCompleted(true);
                if (player.listener != null) {
                    // The listener receives this event listener as its argument, not the player.
                    player.listener.consume(this);
                }
                player.releasePlayer();
            } else if (playbackState == Player.STATE_IDLE) {

                // diff is measured from the last start or ready time, and lastUpdate is left
                // unchanged here.
                long diff = Calendar.getInstance().getTimeInMillis() - player.lastUpdate;

                AppLogger.log("MusicPlayer", "MusicPlayer Logs: Player Idle " + diff);
                player.stopProgressUpdates();
            }
        } catch (Exception e) {
            // Exceptions from this handling are logged here, not thrown back to the engine.
            AppLogger.logException(e);
        }
    }

    /**
     * The remaining callbacks are required by the interface and left empty.
     */
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

}
