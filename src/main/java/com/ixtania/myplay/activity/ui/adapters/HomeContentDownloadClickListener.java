/*
 * Handles a tap on a home tile's download control: it looks up the cache state of the tapped
 * content, then starts or continues an offline save through HomeActivity. The listing type picks
 * which cache lookup applies, and nothing happens unless HomeActivity.instance and its player bar
 * exist. A NOT_CACHED item gets its progress view color reset before the save, while a CACHED
 * playlist is saved again only while fewer tracks are cached than it holds. Any other state does
 * nothing.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.text.TextUtils;
import android.view.View;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;

class HomeContentDownloadClickListener implements View.OnClickListener {

    final HomeListingAdapter3 outerAdapter;
    final HomeListingContent content;
    final HomeListingAdapter3.AlbumViewHolder holder;

    HomeContentDownloadClickListener(HomeListingAdapter3 adapter, HomeListingContent c, HomeListingAdapter3.AlbumViewHolder albumHolder) {
        outerAdapter = adapter;
        content = c;
        holder = albumHolder;
    }

    public void onClick(View view) {
        CacheStatus.CacheState state;
        AppLogger.log("tester dl", "1");
        // Listing type "1" uses the album cache state and "playlist" the playlist state; every
        // other type falls back to a track lookup with the application context. Ids become strings
        // through StringBuilder, so an id 42 becomes "42".
        if (outerAdapter.listingData.getType().equals("1")) {
            state = AudioCacheManager.getAlbumCacheState(this.outerAdapter.activity, (new StringBuilder()).append(this.content.getId()).toString());
        } else if (this.outerAdapter.listingData.getType().equals("playlist")) {
            state = AudioCacheManager.getPlaylistCacheState(this.outerAdapter.activity, (new StringBuilder()).append(this.content.getId()).toString());
        } else {
            state = AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(), (new StringBuilder()).append(this.content.getId()).toString());
        }
        // HomeActivity.instance may be null, and the player bar must also exist; otherwise the tap
        // is ignored.
        MainActivity mainActivity = HomeActivity.instance;
        if (mainActivity != null && mainActivity.playerBar != null) {
            if (state == CacheStatus.CacheState.CACHED) {
                // a cached playlist may still have tracks left to download
                if (this.outerAdapter.listingData.getType().equals("playlist") && this.content.getTrackCount() > AudioCacheManager.getPlaylistCachedCount(this.outerAdapter.activity, (new StringBuilder()).append(this.content.getId()).toString())) {
                    // With a track count of 20 and 18 cached, the item is converted and saved
                    // again; with all 20 cached the tap does nothing.
                    MediaItem cachedItem = AppUtils.toMediaItem(this.content);
                    if (cachedItem != null) {
                        // For recommended listings the download source is tagged from the current
                        // screen name; any other screen leaves it unset.
                        if (outerAdapter.listingData.isRecommended()) {
                            String section = ScreenTracker.getCurrentScreen();
                            if (!TextUtils.isEmpty(section) && section.equals("download_albums")) {
                                cachedItem.setDownloadSource("download_recommended_album");
                            } else if (!TextUtils.isEmpty(section) && section.equals("download_playlists")) {
                                cachedItem.setDownloadSource("download_recommended_playlist");
                            }
                        }
                        HomeActivity.instance.onSaveOffline(cachedItem);
                    }
                }
            } else if (state == CacheStatus.CacheState.NOT_CACHED) {
                this.holder.cacheProgress.setDefaultWhiteColor(-1, false);
                // toMediaItem may return null, in which case nothing is saved.
                MediaItem newItem = AppUtils.toMediaItem(this.content);
                if (newItem != null) {
                    // Same source tagging as in the cached branch.
                    if (outerAdapter.listingData.isRecommended()) {
                        String section = ScreenTracker.getCurrentScreen();
                        if (!TextUtils.isEmpty(section) && section.equals("download_albums")) {
                            newItem.setDownloadSource("download_recommended_album");
                        } else if (!TextUtils.isEmpty(section) && section.equals("download_playlists")) {
                            newItem.setDownloadSource("download_recommended_playlist");
                        }
                    }
                    HomeActivity.instance.onSaveOffline(newItem);
                }
            }
        }
    }
}
