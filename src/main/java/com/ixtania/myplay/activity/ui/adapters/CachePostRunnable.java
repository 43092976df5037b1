/*
 * Connects a MoreListingAdapter2 row to the audio cache. The listing entry becomes a media item,
 * and its track id is queried through AudioCacheManager. The holder's progress widget is
 * configured on the current thread. This runnable, the state and the item then go to a
 * CacheStateUpdater through the listing's handler. Nothing happens while the listing has no
 * activity.
 */
package com.ixtania.myplay.activity.ui.adapters;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * Looks up the cache state of a listing's track, prepares its progress bar
 * and posts the result to the adapter's handler.
 */
class CachePostRunnable implements Runnable {

    private final HomeListingContent content;
    private final MoreListingAdapter2 listing;
    final MoreListingAdapter2.VideoHolder holder;



    CachePostRunnable(MoreListingAdapter2 listing, HomeListingContent content, MoreListingAdapter2.VideoHolder holder) {
        this.listing = listing;
        this.content = content;
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            // The activity supplies the application context for the cache lookup; without it the
            // row is left exactly as it was.
            if (listing.activity != null) {
                final MediaItem mediaItem = AppUtils.toMediaItem(this.content);
                // The cache manager keys tracks by the id in string form, so the numeric id is
                // converted before the lookup.
                final com.ixtania.myplay.activity.data.audiocaching.CacheStatus.CacheState cacheState = AudioCacheManager
                        .getTrackCacheState(listing.activity.getApplicationContext(), mediaItem.getId()
                                + "");
                this.holder.cacheProgress.setNotCachedStateVisibility(true);
                this.holder.cacheProgress.setisDefualtImageGray(true);
                // Progress starts at 0 with the flag false, and the type is fixed to TRACK
                // whatever kind of entry the listing holds.
                this.holder.cacheProgress.setData(mediaItem.getId(), mediaItem.getAlbumId(), 0L, false, MediaType.TRACK);
                this.holder.cacheProgress.showProgressOnly(true);
                // The updater is posted rather than run here, so it executes on the handler's
                // thread and only after the widget setup above has finished.
                this.listing.handler.post(new CacheStateUpdater(this, cacheState, mediaItem));
            }
        } catch (Exception e) {
            // Any exception, including one from a null media item, is logged and swallowed, so the
            // row keeps whatever widget state was set before the failure.
            com.ixtania.myplay.activity.util.AppLogger.logException(e);
        }
    }
}
