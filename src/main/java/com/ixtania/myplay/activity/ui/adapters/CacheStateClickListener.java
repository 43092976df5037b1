/*
 * Handles a tap on a HomeListingAdapter3 podcast row's cache control. It asks AudioCacheManager
 * for the entry's cache state and, only when the home activity and its player bar exist, requests
 * an offline save. A NOT_CACHED entry is saved whenever it converts to a media item. A CACHED
 * entry is saved again only when it is a playlist whose track count exceeds its cached count. For
 * downloadable sections on the download album or playlist screens, the item's source is retagged
 * before the save.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.text.TextUtils;
import android.view.View;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus.CacheState;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.AppUtils;

class CacheStateClickListener implements View.OnClickListener {
    private final HomeListingAdapter3 section;
    private final HomeListingContent content;
    private final HomeListingAdapter3.PodcastViewHolder holder;

    CacheStateClickListener(HomeListingAdapter3 section, HomeListingContent content, HomeListingAdapter3.PodcastViewHolder holder) {
        this.section = section;
        this.content = content;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AppLogger.log("sam dl", "2");
        CacheState state;
        // Types "1", "109" and "podcast_album_detail" are looked up as albums, as the holder's
        // icon is, and "playlist" as a playlist. Every other type uses the generic lookup by id.
        if (this.section.listingData.getType().equals("1") || this.section.listingData.getType().equals("109")
                || this.section.listingData.getType().equals("podcast_album_detail")) {
            // Album and playlist lookups use the section's activity as context, while the track
            // fallback below uses the application context.
            state = AudioCacheManager.getAlbumCacheState(this.section.activity, this.content.getId() + "");
        } else if (this.section.listingData.getType().equals("playlist")) {
            state = AudioCacheManager.getPlaylistCacheState(this.section.activity, this.content.getId() + "");
        } else {
            state = AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(), this.content.getId() + "");
        }
        // Nothing happens unless the home activity instance and its player bar both exist; states
        // other than CACHED and NOT_CACHED also fall through with no action.
        MainActivity mainActivity = HomeActivity.instance;
        if (mainActivity != null
                && mainActivity.playerBar != null) {
            if (state == CacheState.CACHED) {
                // Example: a playlist reported CACHED with a track count of 20 but 15 cached
                // tracks gives 20 > 15, so the save runs; with 20 cached it does not. Non-playlist
                // CACHED entries never reach a save.
                if (this.section.listingData.getType().equals("playlist")
                        && this.content.getTrackCount() > AudioCacheManager
                        .getPlaylistCachedCount(this.section.activity, this.content.getId() + "")) {
                    MediaItem mediaItem = AppUtils.toMediaItem(this.content);
                    if (mediaItem != null) {
                        if(this.section.downloadable) {
                             // The source is overridden only for downloadable sections and only on
                             // the two download screens; elsewhere the item keeps its existing
                             // source.
                             String screenname= ScreenTracker.getCurrentScreen();
                            // The isEmpty check lets a null screen name fall through instead of
                            // throwing on equals.
                            if(!TextUtils.isEmpty(screenname) && screenname.equals("download_albums")){
                                mediaItem.setSource("download_recommended_album");
                            } else if(!TextUtils.isEmpty(screenname) && screenname.equals("download_playlists")){
                                mediaItem.setSource("download_recommended_playlist");
                            }
                        }
                        HomeActivity.instance.onSaveOffline(mediaItem);
                    }
                }
            } else if (state == CacheState.NOT_CACHED) {
                // Resets the progress widget's default colour before the save request, on the
                // not-cached path only.
                holder.cacheProgress.setDefaultWhiteColor(-1, false);
                MediaItem mediaItem = AppUtils.toMediaItem(this.content);
                if (mediaItem != null) {
                    // Same source tagging as in the partly cached playlist branch above.
                    if(this.section.downloadable) {
                        String screenname= ScreenTracker.getCurrentScreen();
                        if(!TextUtils.isEmpty(screenname) && screenname.equals("download_albums")){
                            mediaItem.setSource("download_recommended_album");
                        } else if(!TextUtils.isEmpty(screenname) && screenname.equals("download_playlists")){
                            mediaItem.setSource("download_recommended_playlist");
                        }
                    }
                    HomeActivity.instance.onSaveOffline(mediaItem);
                }
            }
        }
    }
}
