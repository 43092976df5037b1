/*
 * Reloads the downloads list for DownloadsMusicFragment, posting its UI work through runOnUiThread
 * so the loading itself can run on a background thread. It shows the loading state, reads cached
 * songs for subscribers or saved songs otherwise into displayItems, filters them by the search box
 * text into items, sorts them and tags each with its offline source. It then posts
 * FragmentUpdateRunnable, so the fragment's views should read displayItems and items only after
 * that update runs. Any exception is logged and the update is not posted.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.Collections;

class PlaylistLoadRunnable3 implements Runnable {
    final DownloadsMusicFragment fragment;

    PlaylistLoadRunnable3(DownloadsMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.getActivity().runOnUiThread(new ShowLoadingRunnable(this));
            // Stays empty when the search box is absent, and filterItems receives it as is.
            String query = "";
            AppLogger.log("Media items :::::::::::::::: 2");
            if (SubscriptionChecker.isSubscribed(fragment.getActivity())) {
                fragment.displayItems = AudioCacheManager.getCachedSongs(fragment.getActivity());
            } else {
                fragment.displayItems = AudioCacheManager.getSavedSongs(fragment.getActivity());
            }
            if (fragment.searchBox != null) {
                query = fragment.searchBox.getText().toString().trim();
            }
            fragment.items = fragment.filterItems(fragment.displayItems, query);
            AppLogger.log("Media items :::::::::::::::: 3");
            // Album order takes precedence over latest, and with neither flag set items sort by
            // title. For latest, items are reversed only for non-subscribers within the free cache
            // limit: with a limit of 10, a list of 8 items is reversed, while 12 keep their stored
            // order.
            if (fragment.sortByLatest || fragment.sortByAlbum) {
                if (fragment.sortByAlbum) {
                    fragment.sortByAlbumName();
                } else if (fragment.sortByLatest) {
                    if (!SubscriptionChecker.isSubscribed(fragment.getActivity()) && fragment.items.size() <= fragment.cacheSettings.getFreeCacheLimit()) {
                        Collections.reverse(fragment.items);
                    }
                }
            } else {
                fragment.sortByTitle();
            }
            // Tags every item with the offline-song screen source and the download_songs section;
            // a null or empty list is left as is.
            if (!(fragment.items == null || fragment.items.size() <= 0)) {
                for (MediaItem mediaItem : fragment.items) {
                    mediaItem.screensource = SourceSection.offlinesong.toString();
                    mediaItem.setSourceSection("download_songs");
                }
            }
            AppLogger.log("Media items :::::::::::::::: 4");
            AppLogger.log("Media items :::::::::::::::: " + fragment.items.size());
            fragment.getActivity().runOnUiThread(new FragmentUpdateRunnable(this));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
