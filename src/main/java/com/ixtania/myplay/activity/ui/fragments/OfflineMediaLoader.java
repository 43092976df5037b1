/*
 * Builds MyMusicFragment's recently downloaded list. After posting DeferredLayoutTask to the UI
 * thread, it fills the fragment's mediaItems with cached songs for subscribers or saved songs
 * otherwise. If sections were added, the fragment reports cached ids once. For non-subscribers,
 * lists no longer than the page size are reversed. The visible items built from that list go to
 * ListUpdateRunnable on the UI thread.
 */
package com.ixtania.myplay.activity.ui.fragments;

import java.util.ArrayList;
import java.util.Collections;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.util.AppLogger;

class OfflineMediaLoader implements Runnable {
    final MyMusicFragment fragment;

    OfflineMediaLoader(MyMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.getActivity().runOnUiThread(new DeferredLayoutTask(this));

            AppLogger.log("Media items :::::::::::::::: 2");

            if (SubscriptionChecker.isSubscribed(fragment.getActivity())) {
                fragment.mediaItems = AudioCacheManager.getCachedSongs(fragment.getActivity());
            } else {
                fragment.mediaItems = AudioCacheManager.getSavedSongs(fragment.getActivity());
            }

            // notifyCachedIds runs once for each time sectionsAdded is set, since the flag is
            // cleared straight after.
            if (fragment.sectionsAdded) {
                fragment.notifyCachedIds();
                fragment.sectionsAdded = false;
            }

            AppLogger.log("Media items :::::::::::::::: 3");

            // With a page size of 20, for example, a non-subscriber's 15 saved songs are reversed
            // while 25 stay in stored order; subscribers' lists are never reversed.
            if (!SubscriptionChecker.isSubscribed(fragment.getActivity())
                    && fragment.mediaItems.size() <= fragment.settings.getPageSize()) {
                Collections.reverse(fragment.mediaItems);
            }

            AppLogger.log("Media items :::::::::::::::: 4");
            AppLogger.log("Media items :::::::::::::::: " + fragment.mediaItems.size());

            ArrayList visibleItems = fragment.buildRecentlyDownloadedItems(fragment.mediaItems);
            fragment.getActivity().runOnUiThread(new ListUpdateRunnable(this, visibleItems));
        } catch (Exception error) {
            AppLogger.logException(error);
        }
    }
}
