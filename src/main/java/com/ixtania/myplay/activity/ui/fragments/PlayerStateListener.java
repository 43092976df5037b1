/*
 * Lyrics callback for the full music player. When lyrics arrive for the track now playing and
 * match the song id on screen, it adds or refreshes the lyrics page as the pager's first page and
 * schedules a refresh. Otherwise it removes that page.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;

import com.ixtania.myplay.activity.player.PlayerService;

/**
 * Listener for full music player lyrics loading state callbacks.
 */
class PlayerStateListener implements PlayerService.LyricsCallback {

    final FullMusicPlayerFragment fragment;

    PlayerStateListener(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLyricsLoaded(String songId, PlayerService.LyricsResult result, long trackId) {
        // Drops results when nothing is playing or when they belong to a track that is no longer
        // current.
        if (fragment.playerService.getCurrentTrack() == null ||
                trackId != fragment.playerService.getCurrentTrack().getId()) {
            return;
        }
        // Set before the song id check, so it becomes true even when the lyrics page is then
        // removed.
        fragment.isRecentlyPlayedShown = true;
        if (fragment.pagerAdapter != null && fragment.trackDetails != null &&
                !TextUtils.isEmpty(fragment.trackDetails.getSongId()) &&
                fragment.trackDetails.getSongId().equals(songId)) {
            LyricsFragment lyricsFragment = fragment.pagerAdapter.getFirstFragment();
            // If the lyrics page does not exist yet, the adapter adds it as the first page.
            if (lyricsFragment == null) {
                fragment.pagerAdapter.addFirstPage(true);
            } else {
                lyricsFragment.refreshLyrics();
            }
            fragment.scheduleRefresh();
        } else if (fragment.pagerAdapter != null) {
            fragment.pagerAdapter.removeFirstPage(true);
        }
    }

    @Override
    public void onLyricsUnavailable(String songId) {
        if (fragment.pagerAdapter != null) {
            fragment.pagerAdapter.removeFirstPage(true);
        }
    }
}
