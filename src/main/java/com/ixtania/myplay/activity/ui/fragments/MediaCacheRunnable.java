/*
 * Saves the media details fragment's items for offline use. When the save reports success and the
 * fragment still has an activity, it posts a completion runnable to the UI thread.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.ArrayList;

class MediaCacheRunnable implements Runnable {
    final MediaDetailsFragment fragment;

    MediaCacheRunnable(MediaDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // Nothing is saved while the fragment has no adapter.
            if (fragment.adapter != null) {
                ArrayList media = fragment.collectMediaItems();
                if (SubscriptionChecker.saveTracksOffline(fragment.getActivity(), media, fragment.mediaDetails)) {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new CacheCompleteRunnable(this));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and the completion runnable is not posted.
            AppLogger.logException(e);
        }
    }
}
