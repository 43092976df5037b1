/*
 * Given an intent naming a playlist id, caches the host fragment's tracks through
 * AudioCacheManager when that id matches the open playlist, then posts a cache-updated runnable to
 * the UI thread.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.ArrayList;

class PlaylistIntentRunnable implements Runnable {
    final MediaDetailsFragment.MediaDetailsHost host;
    final Intent intent;

    PlaylistIntentRunnable(MediaDetailsFragment.MediaDetailsHost mediaDetailsHost, Intent intent) {
        this.host = mediaDetailsHost;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            Bundle bundle = this.intent.getExtras();
            if (bundle != null && bundle.containsKey("playlistId")) {
                final long j = bundle.getLong("playlistId");
                // A zero id or one that differs from the open item's id means nothing is cached.
                if (j == 0) {
                    return;
                }
                if (this.host.fragment.mediaItem.getId() != j) {
                    return;
                }
                // Caching runs only when the fragment's track list adapter exists; otherwise the
                // run does nothing.
                if (this.host.fragment.trackListAdapter != null) {
                    ArrayList tracks = this.host.fragment.getTracks();
                    AudioCacheManager.cachePlaylist(this.host.fragment.getActivity(), tracks, this.host.fragment.mediaItem, this.host.fragment.mediaDetails);
                    // The follow-up is posted with runOnUiThread; exceptions anywhere in the run
                    // are logged, not thrown.
                    this.host.fragment.getActivity().runOnUiThread(new PlaylistCacheUpdatedRunnable(this));
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
