/*
 * Receives lyrics lookups from the player service and applies a result to the owning fragment only
 * when it belongs to the track now playing.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.nineoldandroids.animation.ObjectAnimator;

class PlayerServiceListener implements PlayerService.LyricsCallback {
    final LyricsFragment owner;

    PlayerServiceListener(LyricsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLyricsLoaded(String result, PlayerService.LyricsResult lyricsResult, long trackId) {
        PlayerService ps = MusicService.playerService;
        // The track id check drops late results for a track that is no longer current, so they
        // cannot replace the lyrics on screen.
        if (ps != null
                && ps.getCurrentTrack() != null
                && trackId == MusicService.playerService.getCurrentTrack().getId()) {
            owner.lyricsResult = lyricsResult;
            // Lyrics that come from a text file also mark the owner as lyrics-disabled.
            owner.lyricsDisabled = owner.lyricsResult.fromTxtFile;
            owner.lyricsString = lyricsResult.dataSource;
            // The scroll view is animated back to the top over 500 ms before the new lyrics load.
            ObjectAnimator animator = ObjectAnimator
                    .ofInt(owner.scrollView, "scrollY", 0);
            animator.setDuration(500L);
            animator.start();
            owner.loadLyrics();
            if (owner.shareButton != null) {
                owner.shareButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onLyricsUnavailable(String result) {
        owner.showLyricsNotAvailable();
    }
}
