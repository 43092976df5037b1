/*
 * Runs on the IntentService worker thread. onHandleIntent unpacks a list of tracks or media items,
 * and each item goes through a download method. That method gets a url (the track's own, or one
 * fetched from the server), enqueues it, then records the outcome through AudioCacheManager and a
 * broadcast. A failed enqueue leaves the row FAILED, and a successful one leaves it CACHING with
 * the DownloadManager id stored. Folder paths come from SubscriptionChecker, which must be
 * initialised first.
 */
package com.ixtania.myplay.activity.data.audiocaching;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.network.request.MediaStreamUrlRequest;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GsonProvider;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * The back half of the downloader: takes the tracks (download_type 6) or videos/episodes (7) that
 * DownloaderServiceNew has queued in the cache database, asks the server for each one's media url
 * and hands it to the DownloadManager into the download folder. The row then is CACHING with the
 * DownloadManager id; the download-complete receiver encrypts the file and marks it CACHED.
 */
public class DownloaderService extends IntentService {

    /**
     * These extra keys are shared by track and video broadcasts; the id travels under "track_id"
     * for both.
     */
    public static final String EXTRA_ID = "track_id";
    public static final String EXTRA_PROGRESS = "progress";
    public static final String EXTRA_STATE = "state";

    public DownloaderService() {
        super("DownloaderService");
    }

    /**
     * Tells the lists that a download's state or progress changed.
     */
    public static void broadcastCacheState(Context context, String id, String progress, String state, String action) {
        // The caller picks the action, ACTION_TRACK_CACHED or ACTION_VIDEO_CACHED. Progress and
        // state travel as strings, and this class always sends progress "0".
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_PROGRESS, progress);
        intent.putExtra(EXTRA_STATE, state);
        context.sendBroadcast(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Folders are set up before any getTracksFolder or getVideosFolder call below.
        SubscriptionChecker.initFolders(this);
        // A missing download_type reads as 6 and is handled as a track list.
        int downloadType = intent.getIntExtra("download_type", 6);
        try {
            if (downloadType == 6) {
                List<Track> tracks = (List<Track>) intent.getSerializableExtra("download_itemable_list");
                if (tracks != null) {
                    for (Track track : tracks) {
                        downloadTrack(track);
                    }
                }
            } else if (downloadType == 7) {
                // A single download_media_item takes precedence over any list in the same intent.
                if (intent.hasExtra("download_media_item")) {
                    downloadMediaItem((MediaItem) intent.getSerializableExtra("download_media_item"));
                } else {
                    List<MediaItem> items = (List<MediaItem>) intent.getSerializableExtra("download_itemable_list");
                    if (items != null) {
                        for (MediaItem item : items) {
                            downloadMediaItem(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The loops sit inside this try, so an exception from one item skips the items after
            // it in that intent.
            AppLogger.logException(e);
        }
    }

    private void downloadTrack(Track track) {
        String id = String.valueOf(track.getId());
        String url = track.getMediaUri();
        // The server is asked only when the track carries no media uri of its own.
        if (TextUtils.isEmpty(url)) {
            // Builds a TRACK-typed MediaItem from the track's id, title and album id, so the same
            // url request serves tracks and videos.
            url = fetchMediaUrl(this, new MediaItem(track.getId(), track.getTitle(), null, null, null, null,
                    MediaType.TRACK.toString(), 0, track.getAlbumId(), null));
        }
        // For example, track 42 goes to audio_42.cache.part in the tracks folder for the current
        // subscription mode.
        File target = new File(SubscriptionChecker.getTracksFolder(SubscriptionChecker.isSubscriptionMode(this)),
                "audio_" + id + ".cache.part");
        long downloadId = enqueue(url, target, track.getTitle());
        // A negative id means there was no url or no DownloadManager. The row becomes FAILED and
        // listeners get progress "0".
        if (downloadId < 0) {
            AudioCacheManager.updateTrackCacheState(this, id, CacheStatus.CacheState.FAILED.toString());
            broadcastCacheState(this, id, "0", CacheStatus.CacheState.FAILED.toString(), SubscriptionChecker.ACTION_TRACK_CACHED);
            return;
        }
        // The DownloadManager id is stored before the state turns CACHING, so a CACHING row
        // already points at its download.
        AudioCacheManager.setTrackDownloadId(this, id, downloadId);
        AudioCacheManager.updateTrackCacheState(this, id, CacheStatus.CacheState.CACHING.toString());
        broadcastCacheState(this, id, "0", CacheStatus.CacheState.CACHING.toString(), SubscriptionChecker.ACTION_TRACK_CACHED);
    }

    private void downloadMediaItem(MediaItem item) {
        if (item == null) {
            return;
        }
        String id = String.valueOf(item.getId());
        // Media items always fetch their url; no stored uri is checked.
        String url = fetchMediaUrl(this, item);
        File target = new File(SubscriptionChecker.getVideosFolder(SubscriptionChecker.isSubscriptionMode(this)),
                "video_" + id + ".cache.part");
        long downloadId = enqueue(url, target, item.getTitle());
        if (downloadId < 0) {
            AudioCacheManager.updateVideoCacheState(this, id, CacheStatus.CacheState.FAILED.toString());
            broadcastCacheState(this, id, "0", CacheStatus.CacheState.FAILED.toString(), SubscriptionChecker.ACTION_VIDEO_CACHED);
            return;
        }
        AudioCacheManager.setVideoDownloadId(this, id, downloadId);
        AudioCacheManager.updateVideoCacheState(this, id, CacheStatus.CacheState.CACHING.toString());
        broadcastCacheState(this, id, "0", CacheStatus.CacheState.CACHING.toString(), SubscriptionChecker.ACTION_VIDEO_CACHED);
    }

    /**
     * Hands the url to the DownloadManager; -1 when there is no url or no DownloadManager.
     */
    private long enqueue(String url, File target, String title) {
        // An empty url, as fetchMediaUrl returns on any failure, means nothing is enqueued.
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return -1;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setDestinationUri(Uri.fromFile(target))
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // Without the cellular-download preference, the DownloadManager may use Wi-Fi only.
        if (!AppPreferences.getInstance(this).isCellularDownloadEnabled()) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        return manager.enqueue(request);
    }

    /**
     * The playable url the server gives for the item (MediaStreamUrlRequest), or null.
     */
    static String fetchMediaUrl(Context context, MediaItem item) {
        // Any failure in the request, the JSON or the mapping is logged and yields null, which
        // makes the caller mark the item FAILED.
        try {
            ApiConfig apiConfig = ApiConfig.getInstance(context);
            // The request carries the server url, API key, session token, the item and the
            // language "english".
            ApiRequest.ContentRequest content = new ApiRequest().execute(new MediaStreamUrlRequest(
                    apiConfig.getServerUrl(), apiConfig.getApiKey(),
                    AppPreferences.getInstance(context).getSessionToken(), item, null, null, "english"), context);
            // Only the body's "response" object is mapped, through Gson in EXPOSED_MODE, to
            // MediaTrackDetails for its media url.
            JSONObject json = new JSONObject(content.responseBody);
            MediaTrackDetails details = GsonProvider.getInstance().getGson(GsonProvider.EXPOSED_MODE)
                    .fromJson(json.getJSONObject("response").toString(), MediaTrackDetails.class);
            return details != null ? details.getMediaUrl() : null;
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        }
    }
}
