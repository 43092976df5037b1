/*
 * Builds the media browser's list of offline songs and hands it to PlaylistUpdateTask on the
 * service handler. Subscribers get the cached songs and others the saved songs, reversed when
 * their count is within the free cache limit. Each song becomes a browsable item whose media id is
 * "song" plus its id, and the same key maps to the MediaItem in mediaItemsById, which is cleared
 * first so only the current songs resolve. On any exception, including a null song list, the
 * result is sent an empty list.
 */
package com.ixtania.myplay.activity.player;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BrowseMediaItemsTask implements Runnable {
    BrowseMediaItemsTask(MusicService service, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        this.service = service;
        this.result = result;
    }

    final MusicService service;

    final MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result;

    @Override
    public void run() {
        try {
            List tracks = new ArrayList<>();
            AppLogger.log("Media items :::::::::::::::: 2");
            if (SubscriptionChecker.isSubscribed(this.service.getApplicationContext())) {
                tracks = AudioCacheManager.getCachedSongs(this.service.getApplicationContext());
            } else {
                tracks = AudioCacheManager.getSavedSongs(this.service.getApplicationContext());
            }
            AppPreferences appPreferences = AppPreferences.getInstance(this.service.getApplicationContext());
            AppLogger.log("Media items :::::::::::::::: 3");
            // Example: an unsubscribed user with saved songs A, B and C and a free limit of 5 gets
            // C, B, A, so position 0 in the list is C.
            if (!SubscriptionChecker.isSubscribed(this.service.getApplicationContext()) && tracks
                    .size() <= appPreferences.getFreeCacheLimit()) {
                Collections.reverse(tracks);
            }
            if (this.service.mediaItemsById != null) {
                this.service.mediaItemsById.clear();
            }
            final List<MediaBrowserCompat.MediaItem> list = new ArrayList<>();
            if (tracks != null && tracks.size() > 0) {
                for (int i = 0; i < tracks.size(); i++) {

                    MediaItem mediaItem = (MediaItem) tracks.get(i);

                    // No density bucket: the default (hdpi) size is asked for, as DataManager's
                    // bucket is unset until the app has built its DataManager.
                    String[] mediaUrl = MediaUrlResolver.getImageUrls(mediaItem
                            .getImages(), 2, null);
                    String url = "";
                    // When no image URL resolves, the empty string is parsed, giving an empty icon
                    // Uri.
                    if (mediaUrl != null && mediaUrl.length > 0) {
                        url = mediaUrl[0];
                    }
                    MediaBrowserCompat.MediaItem track = this.service.buildItem("song" + mediaItem.getId(), mediaItem
                            .getTitle(), Uri.parse(url), null);

                    // pos records the song's index after any reversal, so it matches the song's
                    // place in both the list and myMusicItems. The other keys are set only when
                    // buildItem supplied extras.
                    Bundle bundle = track.getDescription().getExtras();
                    if (bundle != null) {
                        bundle.putInt("pos", i);
                        bundle.putBoolean("need_to_add_queue", true);
                        bundle.putString("bucket", "Downloaded Songs");
                    } else {
                        bundle = new Bundle();
                        bundle.putInt("pos", i);
                    }
                    list.add(track);
                    this.service.mediaItemsById.put("song" + mediaItem.getId(), mediaItem);
                }
            }
            AppLogger.log("Media items :::::::::::::::: 4");
            AppLogger.log("Media items :::::::::::::::: " + tracks.size());
            // myMusicItems is replaced with the same ordered songs before the list is posted.
            this.service.myMusicItems.clear();
            this.service.myMusicItems.addAll(tracks);
            // The browser result is not sent here on success; PlaylistUpdateTask receives this
            // task and the list.
            this.service.handler.post(new PlaylistUpdateTask(this, list));
        } catch (Exception e) {
            AppLogger.logException(e);
            this.result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
        }
    }
}
