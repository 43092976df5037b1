/*
 * Rebuilds the offline video list off the UI thread. It posts AutoDownloadOpener to the UI thread,
 * loads cached videos into displayItems, filters them by the search text into items, sorts them
 * and tags each with the offline-video source. It then posts SearchResultsUpdater to refresh the
 * screen. Any exception is logged, and the steps after it are skipped.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SourceSection;

/**
 * Background task that loads offline video items.
 */
class OfflineLoadTask implements Runnable {
    final DownloadsVideoFragment fragment;

    OfflineLoadTask(DownloadsVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.getActivity().runOnUiThread(new AutoDownloadOpener(this));
            fragment.displayItems = AudioCacheManager.getCachedVideos(fragment.getActivity());

            // A missing search box counts as an empty query, and the typed text is trimmed before
            // filtering.
            String query = fragment.searchBox != null ? fragment.searchBox
                    .getText().toString().trim() : "";
            fragment.items = fragment.filterItems(fragment.displayItems, query);

            // Title order is the default when neither flag is set; with only sortByLatest set, no
            // sort call is made here.
            if ((!fragment.sortByLatest) && (!fragment.sortByAlbum))
                fragment.sortByTitle();
            else if (fragment.sortByAlbum)
                fragment.sortByAlbumOrder();
            if (fragment.items != null && fragment.items.size() > 0) {
                for (MediaItem item : fragment.items) {
                    item.screensource = SourceSection.offlinevideo.toString();
                }
            }
            fragment.getActivity().runOnUiThread(new SearchResultsUpdater(this));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
