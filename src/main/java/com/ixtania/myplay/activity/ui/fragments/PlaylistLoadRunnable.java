/*
 * Runnable that takes an intent carrying a playlistId and reloads the cached playlist videos into
 * the fragment reached through the receiver. It sorts them unless recent order is chosen, then
 * refreshes the list on the UI thread.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;

import java.util.Collections;

class PlaylistLoadRunnable implements Runnable {
    final DownloadPlaylistsFragment.CacheStateReceiver holder;
    final Intent intent;

    PlaylistLoadRunnable(DownloadPlaylistsFragment.CacheStateReceiver cacheStateReceiver, Intent intent) {
        this.holder = cacheStateReceiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        Bundle bundle = this.intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("playlistId")) {
                long id = bundle.getLong("playlistId");
                // Id 0 and ids already in playlistIds are ignored, so a repeated intent for the
                // same playlist does nothing.
                if (id != 0 && !this.holder.outer.playlistIds.contains("" + id)) {
                    // The id list is cleared and then passed to loadPlaylistVideos, whose result
                    // replaces playlistVideos.
                    this.holder.outer.playlistIds.clear();
                    this.holder.outer.playlistVideos = AudioCacheManager.loadPlaylistVideos(this.holder.outer.getContext(), this.holder.outer.playlistIds);
                    // PlaylistSortComparator is applied only when sortByRecent is false and the
                    // list is non-empty.
                    if (!(this.holder.outer.sortByRecent || this.holder.outer.playlistVideos.size() <= 0)) {
                        Collections.sort(this.holder.outer.playlistVideos, new PlaylistSortComparator(this));
                    }
                    // The adapter refresh is skipped when the fragment no longer has an activity.
                    if (this.holder.outer.getActivity() != null) {
                        this.holder.outer.getActivity().runOnUiThread(new AdapterRefreshRunnable(this));
                    }
                }
            }
        }
    }
}
