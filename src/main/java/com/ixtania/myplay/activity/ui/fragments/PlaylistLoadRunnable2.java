/*
 * Rebuilds the downloads playlist list for DownloadsPlaylistsFragment. It replaces
 * fragment.displaySets with the cached media sets, then appends one MediaSetDetails per playlist
 * whose cache-state column equals CACHED. The result is copied, and on the UI thread the copy is
 * swapped into fragment.mediaSets before DelayedPlaylistLoader runs.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;

import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

class PlaylistLoadRunnable2 implements Runnable {
    final DownloadsPlaylistsFragment fragment;

    PlaylistLoadRunnable2(DownloadsPlaylistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // generate the display mode thing
        fragment.displaySets = AudioCacheManager
                .getCachedMediaSets(fragment.getContext());
        // A failed playlist query is logged, and the cached media sets loaded above are still
        // shown.
        try {
            List<PlaylistCM> uncachedPlaylists = AudioCacheManager
                    .getPlaylists(fragment.getContext(),
                            CacheStatus.TABLE_COLUMNS[3][6] + "='"
                                    + CacheStatus.CacheState.CACHED.toString() + "'");
            for (PlaylistCM cm : uncachedPlaylists) {
                MediaSetDetails newSet = new MediaSetDetails(cm, true);
                fragment.displaySets.add(newSet);
            }
        } catch (Exception e) {
            AppLogger.info("DPF", e.toString() + "");
        }

        // Only this copy reaches the UI thread, so later changes to displaySets do not alter the
        // list being shown.
        final List<MediaSetDetails> snapshot = new ArrayList<MediaSetDetails>(
                fragment.displaySets);

        // refresh the display
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clear then addAll keeps the same mediaSets list object in place.
                    fragment.mediaSets.clear();
                    fragment.mediaSets.addAll(snapshot);
                    new DelayedPlaylistLoader(PlaylistLoadRunnable2.this).run();
                }
            });
        }

    }
}
