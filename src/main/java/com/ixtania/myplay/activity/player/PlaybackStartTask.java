/*
 * Runnable that starts a track from the player's source URL. It prepares the player, seeks to the
 * saved or zero position, loads a fresh media source, starts playback and signals readiness. Any
 * exception is logged and not rethrown.
 */
package com.ixtania.myplay.activity.player;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.Calendar;

class PlaybackStartTask implements Runnable {

    final MusicPlayer player;
    final boolean resetPosition;

    PlaybackStartTask(MusicPlayer player, boolean resetPosition) {
        this.player = player;
        this.resetPosition = resetPosition;
    }

    @Override
    public void run() {
        try {
            player.prepareSource();
            // When resetPosition is true, the saved position is cleared first, so the seek below
            // goes to the start.
            if (resetPosition) {
                player.lastPosition = 0;
            }
            player.exoPlayer.seekTo(player.lastPosition);
            MediaSource audioSource = player.createMediaSource(Uri.parse(player.sourceUrl), null);
            player.autoPlay = true;

            if (player.autoPlay) {
                // Kept as a start time; the event listener subtracts it when the engine reports
                // ready or idle.
                player.lastUpdate = Calendar.getInstance().getTimeInMillis();

                AppLogger.log("MusicPlayer", "MusicPlayer Logs: Prepare Start 0");

                player.exoPlayer.setMediaSource(audioSource, false);
                player.exoPlayer.prepare();
                player.autoPlay = false;
            }

            player.exoPlayer.setPlayWhenReady(true);
            player.onPrepared();

            System.out.println("Total Duration :::::::: " + player.exoPlayer.getDuration());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
