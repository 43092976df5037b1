/*
 * Runnable that reloads the cached albums into the downloads fragment, copies them into its
 * mediaSets list and posts two updates to the UI thread.
 */
package com.ixtania.myplay.activity.ui.fragments;

import java.util.ArrayList;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;

class LoadCachedItemsTask implements Runnable {
    final DownloadsAlbumsFragment2 fragment;

    LoadCachedItemsTask(DownloadsAlbumsFragment2 downloadsAlbumsFragment2) {
        fragment = downloadsAlbumsFragment2;
    }

    @Override
    public void run() {
        fragment.displaySets = AudioCacheManager.getCachedAlbums(fragment.getContext());
        fragment.mediaSets.clear();
        // mediaSets receives its own copy of the list, so changes to mediaSets leave the
        // displaySets list as it is.
        fragment.mediaSets.addAll(new ArrayList(fragment.displaySets));
        // getActivity() returns null once the fragment is detached; each UI update is then
        // skipped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new PodcastAlbumRunnable(this));
        }
        // The flag is set before the count update is posted.
        fragment.sortByRecent = true;
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new UpdateCountRunnable(this));
        }
    }
}
