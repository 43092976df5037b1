/*
 * Runnable that tells the playlists adapter, reached through the loader thread's fragment, to
 * rebind all of its rows. It does nothing while that adapter is null.
 */
package com.ixtania.myplay.activity.ui.fragments;

/**
 * Runnable that refreshes the playlist adapter.
 */
class AdapterRefreshTask implements Runnable {

    final AudioCacheLoaderThread fragment;

    AdapterRefreshTask(AudioCacheLoaderThread fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.fragment.playlistsAdapter != null) {
            fragment.fragment.playlistsAdapter.notifyDataSetChanged();
        }
    }
}
