/*
 * Loads and orders the device's offline media items for DownloadsOnDeviceFragment. It first posts
 * DeferredRefreshTask to the UI thread, reloads the list only when needed, sorts it by the
 * fragment's flags, tags each item with the offline music source, and finally posts
 * LocalSongsUpdateTask to the UI thread. Any exception, including one from a null activity, is
 * logged and ends the run.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.Iterator;

class OfflineLoadRunnable implements Runnable {
    final DownloadsOnDeviceFragment fragment;

    OfflineLoadRunnable(DownloadsOnDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.getActivity().runOnUiThread(new DeferredRefreshTask(this));

            // A reload happens when needsReload is set or the list is null or empty; otherwise the
            // existing list is sorted again. allItems gets its own copy of the freshly loaded
            // order.
            if (fragment.needsReload || fragment.mediaItems == null || fragment.mediaItems.size() == 0) {
                fragment.mediaItems = AppUtils.getOfflineMediaItems(fragment.getActivity());
                fragment.allItems = new ArrayList<>(fragment.mediaItems);
            }
            fragment.needsReload = false;

            // Recent order applies no sort, so the list keeps its current order, which is the
            // loaded order only right after a reload.
            if (fragment.sortByRecent || fragment.sortByAlbum || fragment.sortByArtist) {
                if (fragment.sortByAlbum) {
                    fragment.sortByAlbumName();
                } else if (fragment.sortByArtist) {
                    fragment.sortByArtistName();
                }
            } else {
                fragment.sortByTitle();
            }

            if (fragment.mediaItems != null && fragment.mediaItems.size() > 0) {
                Iterator mediaIterator = fragment.mediaItems.iterator();
                while (mediaIterator.hasNext()) {
                    MediaItem item = (MediaItem) mediaIterator.next();
                    // Every item's screensource is overwritten with the offline music section
                    // name.
                    item.screensource = SourceSection.offlinemusic.toString();
                }
            }

            fragment.getActivity().runOnUiThread(new LocalSongsUpdateTask(this));
        } catch (Exception error) {
            AppLogger.logException(error);
        }
    }
}
