/*
 * Background thread that reloads cached playlist videos into a downloads fragment. It then posts
 * two UI-thread tasks: one refreshes the adapter and the other reports the loaded count to the
 * parent fragment.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;

class AudioCacheLoaderThread extends Thread {
    final DownloadPlaylistsFragment fragment;

    AudioCacheLoaderThread(DownloadPlaylistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        // The id list is emptied first, so the load is handed an empty list to work with.
        fragment.playlistIds.clear();
        fragment.playlistVideos = AudioCacheManager.loadPlaylistVideos(fragment.getContext(), fragment.playlistIds);
        // The activity can be gone once loading finishes, so each UI post is skipped when it is
        // null.
        if (null != fragment.getActivity())
            fragment.getActivity().runOnUiThread(new AdapterRefreshTask(this));
        fragment.sortByRecent = true;
        if (null != fragment.getActivity())
            fragment.getActivity().runOnUiThread(new ProgressUpdateRunnable(this));
    }
}
