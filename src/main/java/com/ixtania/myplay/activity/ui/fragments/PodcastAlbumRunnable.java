/*
 * Shows the cached podcast album sets in the downloads adapter. Then, for logged-in users only, it
 * asks the data helper for the podcast album list, with the albums fragment as the callback.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AppUtils;

class PodcastAlbumRunnable implements Runnable {
    final LoadCachedItemsTask parent;

    PodcastAlbumRunnable(LoadCachedItemsTask loadCachedItemsTask) {
        this.parent = loadCachedItemsTask;
    }

    @Override
    public void run() {
        // Skipped when the downloads adapter has not been created yet.
        if (parent.fragment.downloadsAdapter != null) {
            parent.fragment.downloadsAdapter.updateItems(parent.fragment.mediaSets);
        }
        if (AppUtils.isUserLoggedIn()) {
            DownloadsAlbumsFragment2 albumsFragment = parent.fragment;
            albumsFragment.dataHelper.fetchMediaList(albumsFragment, MediaType.PODCAST_ALBUM, null);
        }
    }
}
