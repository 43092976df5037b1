/*
 * Background job for a VideoPlaylistDetailsFragment. It caches the fragment's indexed media items
 * under the listing content id, then posts a ReloadTask to the fragment's handler. If any step
 * throws, the exception is printed and no reload is posted.
 */
package com.ixtania.myplay.activity.ui.fragments;

import java.util.ArrayList;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;

class CacheTask implements Runnable {
    final VideoPlaylistDetailsFragment fragment;

    CacheTask(VideoPlaylistDetailsFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        try {
            ArrayList tracks = fragment.getIndexedMediaItems(-1L);
            AudioCacheManager.cacheTracks(fragment.activity, tracks, "" + fragment.listingContent.getId(), fragment.response);
            fragment.handler.post(new ReloadTask(this));
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
}
