/*
 * Loads the cached albums into the downloads fragment, then posts two updates through
 * runOnUiThread: the album update first, then the pager update.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;

import java.util.ArrayList;

// Used to fetch data from cache
class CacheLoadRunnable implements Runnable {
    final DownloadsAlbumsFragment fragment;
    CacheLoadRunnable(final DownloadsAlbumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((AbstractDownloadsFragment)this.fragment).displaySets = AudioCacheManager.getCachedAlbums(this.fragment.getContext());
        ((AbstractDownloadsFragment)this.fragment).mediaSets.clear();
        ((AbstractDownloadsFragment)this.fragment).mediaSets.addAll(new ArrayList(((AbstractDownloadsFragment)this.fragment).displaySets));
        // Each post checks getActivity, because the fragment may have lost its activity by the
        // time this runs, and then that update is skipped.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new AlbumUpdater(this));
        }
        this.fragment.sortByRecent = true;
        if (this.fragment.getActivity() != null ) {
            this.fragment.getActivity().runOnUiThread(new PagerUpdater(this));
        }
    }
}
