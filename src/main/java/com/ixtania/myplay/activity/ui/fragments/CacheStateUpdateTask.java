/*
 * Looks up the video cache state of one playlist item and resets the row's cacheProgress view to a
 * not-cached, progress-only track display. It then posts a CacheStateUpdater carrying that state
 * to the fragment's handler. Once the fragment has no activity it does nothing, and any exception
 * is logged.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AppLogger;

class CacheStateUpdateTask implements Runnable {
    final VideoPlaylistDetailsFragment.PlaylistAdapter parent;
    final MediaItem mediaItem;
    final VideoPlaylistDetailsFragment.PlaylistAdapter.ItemViewHolder holder;

    CacheStateUpdateTask(VideoPlaylistDetailsFragment.PlaylistAdapter playlistAdapter, MediaItem mediaItem, VideoPlaylistDetailsFragment.PlaylistAdapter.ItemViewHolder itemViewHolder) {
        this.parent = playlistAdapter;
        this.mediaItem = mediaItem;
        this.holder = itemViewHolder;
    }

    @Override
    public void run() {
        try {
            // A detached fragment has no activity and so no context for the cache lookup, so the
            // whole update is skipped.
            if (this.parent.fragment.getActivity() != null) {
                // The cache lookup takes the item id as a string, built here by concatenating the
                // number with an empty string.
                CacheStatus.CacheState cacheState = AudioCacheManager.getVideoCacheState(this.parent.fragment.getActivity().getApplicationContext(), this.mediaItem.getId() + "");
                this.holder.cacheProgress.setNotCachedStateVisibility(true);
                this.holder.cacheProgress.setisDefualtImageGray(true);
                this.holder.cacheProgress.setData(this.mediaItem.getId(), this.mediaItem.getAlbumId(), 0L, false, MediaType.TRACK);
                this.holder.cacheProgress.showProgressOnly(true);
                // The looked-up state goes to CacheStateUpdater, which runs later on the thread
                // served by the fragment's handler.
                this.parent.fragment.handler.post(new CacheStateUpdater(this, cacheState));
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
