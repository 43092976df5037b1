package com.ixtania.myplay.activity.data.audiocaching;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.IxtaniaPayActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GsonProvider;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The subscription gate of offline downloads and their download manager. Only a subscriber (as
 * the server last reported, kept in the preferences) may save tracks, videos and episodes offline;
 * for anybody else the download is refused. Downloads over a cellular network wait for the user to
 * allow them. Accepted downloads go to DownloaderServiceNew (queued in the cache database), then
 * DownloaderService.
 */
public class SubscriptionChecker {

    public static final String ACTION_TRACK_CACHED = "com.ixtania.myplay.activity.intent.action.track_cached";
    public static final String ACTION_VIDEO_CACHED = "com.ixtania.myplay.activity.intent.action.video_track_cached";

    /**
     * The downloader front (DownloaderServiceNew), started by name: it reports downloads to the
     * analytics trackers, which the gate and the player that use this class do not depend on.
     */
    static final String DOWNLOADER = "com.ixtania.myplay.activity.data.audiocaching.DownloaderServiceNew";

    private static String tracksFolder;
    private static String videosFolder;
    private static String oldTracksFolder;
    private static String oldVideosFolder;

    private final Context context;

    public SubscriptionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    // ------------------------------------------------------------------ the gate

    /**
     * Whether the user is a subscriber; false until the server has said so.
     */
    public static boolean isSubscribed(Context context) {
        return AppPreferences.getInstance(context).isSubscribed();
    }

    /**
     * Downloads are kept in the subscribers' folders while the user is subscribed.
     */
    public static boolean isSubscriptionMode(Context context) {
        return isSubscribed(context);
    }

    /**
     * Refuses (and tells the user, offering the upgrade) when the user is not a subscriber.
     */
    static boolean checkAllowed(Activity activity) {
        if (isSubscribed(activity)) {
            return true;
        }
        showRefusal(activity);
        return false;
    }

    /**
     * Tells the user that downloads are for subscribers; "Upgrade to Pro" opens the pay screen.
     */
    public static void showRefusal(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.download_subscribers_only)
                .setPositiveButton(R.string.global_menu_button_upgrade_to_pro, (dialog, which) -> activity
                        .startActivityForResult(new Intent(activity, IxtaniaPayActivity.class)
                                .putExtra("Source", "Download Page").putExtra("is_trial", true), 1001))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * On a cellular network without the user's consent, asks first; the listener downloads once
     * allowed. Returns whether the download may start now.
     */
    static boolean checkNetwork(Activity activity, List tracks, ArrayList mediaItems, String contentId,
                                MediaItem mediaItem, Track track) {
        return checkNetwork(activity, tracks, mediaItems, contentId, mediaItem, track, null);
    }

    /**
     * As above; onAllowed (when given) runs after the listener has started the download.
     */
    private static boolean checkNetwork(Activity activity, List tracks, ArrayList mediaItems, String contentId,
                                        MediaItem mediaItem, Track track, Runnable onAllowed) {
        if (!isCellular(activity) || AppPreferences.getInstance(activity).isCellularDownloadEnabled()) {
            return true;
        }
        CellularEnableListener listener =
                new CellularEnableListener(activity, tracks, mediaItems, contentId, false, mediaItem, track);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.cellular_download_message)
                .setPositiveButton(R.string.cellular_download_allow, (dialog, which) -> {
                    listener.onClick(dialog, which);
                    if (onAllowed != null) {
                        onAllowed.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return false;
    }

    static boolean isCellular(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Saves the track offline: refused unless subscribed.
     */
    public static boolean saveOffline(Activity activity, MediaItem mediaItem, Track track) {
        if (!checkAllowed(activity)) {
            return false;
        }
        if (!checkNetwork(activity, null, null, null, mediaItem, track)) {
            return false;
        }
        downloadTrack(activity, mediaItem, track);
        return true;
    }

    /**
     * Saves a video or an episode offline: refused unless subscribed.
     */
    public static boolean saveItemOffline(Activity activity, MediaItem mediaItem, Track track) {
        if (!checkAllowed(activity)) {
            return false;
        }
        ArrayList<MediaItem> items = new ArrayList<>(Collections.singletonList(mediaItem));
        String contentId = String.valueOf(mediaItem.getId());
        if (!checkNetwork(activity, null, items, contentId, mediaItem, track)) {
            return false;
        }
        downloadMediaItems(activity, items, contentId);
        return true;
    }

    /**
     * Saves the tracks offline: refused unless subscribed.
     */
    public static boolean saveTracksOffline(Activity activity, List<Track> tracks) {
        return saveTracksOffline(activity, tracks, null);
    }

    /**
     * Saves the tracks of an album, playlist or podcast offline (refused unless subscribed), and
     * keeps the set's details for offline use.
     */
    public static boolean saveTracksOffline(Activity activity, List<Track> tracks, MediaSetDetails details) {
        if (!checkAllowed(activity)) {
            return false;
        }
        Runnable saveDetails = () -> {
            if (details != null) {
                AudioCacheManager.saveMediaDetails(activity, String.valueOf(details.getId()), details.getType(),
                        GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(details));
            }
        };
        if (!checkNetwork(activity, tracks, null, null, null, null, saveDetails)) {
            return false;
        }
        downloadTracks(activity, tracks);
        saveDetails.run();
        return true;
    }

    /**
     * Saves a video playlist offline (refused unless subscribed): downloads its videos and keeps
     * the reply of its video list under the playlist id, which the playlist page reads offline.
     */
    public static boolean saveVideoPlaylist(Activity activity, ArrayList<MediaItem> videos, String playlistId,
                                            String response) {
        if (!checkAllowed(activity)) {
            return false;
        }
        if (!checkNetwork(activity, null, videos, playlistId, null, null,
                () -> AudioCacheManager.cacheTracks(activity, videos, playlistId, response))) {
            return false;
        }
        downloadMediaItems(activity, videos, playlistId);
        AudioCacheManager.cacheTracks(activity, videos, playlistId, response);
        return true;
    }

    // ------------------------------------------------------------------ downloads

    public static void downloadTrack(Context context, MediaItem mediaItem, Track track) {
        if (track == null) {
            return;
        }
        List<Track> tracks = new ArrayList<>();
        tracks.add(track);
        downloadTracks(context, tracks);
    }

    public static void downloadTracks(Context context, List<Track> tracks) {
        if (tracks == null || tracks.isEmpty()) {
            return;
        }
        Intent intent = new Intent().setClassName(context, DOWNLOADER);
        intent.putExtra("download_type", 6);
        intent.putExtra("download_itemable_list", (Serializable) new ArrayList<>(tracks));
        context.startService(intent);
    }

    public static void downloadMediaItems(Context context, ArrayList<MediaItem> mediaItems, String contentId) {
        if (mediaItems == null || mediaItems.isEmpty()) {
            return;
        }
        AppLogger.log("SubscriptionChecker", "download items of " + contentId);
        Intent intent = new Intent().setClassName(context, DOWNLOADER);
        intent.putExtra("download_type", 7);
        if (mediaItems.size() == 1) {
            intent.putExtra("download_media_item", mediaItems.get(0));
        } else {
            intent.putExtra("download_itemable_list", mediaItems);
        }
        context.startService(intent);
    }

    /**
     * Offers to delete a downloaded track or video (DeleteContentListener).
     */
    public static void handleCachedItem(Activity activity, long id, MediaContentType contentType) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.message_delete_download)
                .setPositiveButton(android.R.string.ok, new DeleteContentListener(contentType, activity, id))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Deletes the saved files and rows of the tracks (a downloaded playlist removed); the lists
     * hear of each one.
     */
    public static void deleteTracks(Context context, List<Track> tracks) {
        if (tracks == null) {
            return;
        }
        for (Track track : tracks) {
            String id = String.valueOf(track.getId());
            String path = AudioCacheManager.getTrackFilePath(context, id);
            if (path != null && path.length() > 0) {
                new File(path).delete();
            }
            AudioCacheManager.deleteTrack(context, id);
            DownloaderService.broadcastCacheState(context, id, "0", "0", ACTION_TRACK_CACHED);
        }
    }

    // ------------------------------------------------------------------ folders

    /**
     * Sets the download folders: the subscribers' ones in the app's files, the older ones in its
     * cache.
     */
    public static synchronized void initFolders(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        tracksFolder = folder(new File(base, "tracks"));
        videosFolder = folder(new File(base, "videos"));
        oldTracksFolder = folder(new File(context.getCacheDir(), "tracks"));
        oldVideosFolder = folder(new File(context.getCacheDir(), "videos"));
    }

    private static String folder(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getTracksFolder(boolean subscription) {
        return subscription ? tracksFolder : oldTracksFolder;
    }

    public static String getVideosFolder(boolean subscription) {
        return subscription ? videosFolder : oldVideosFolder;
    }

    // ------------------------------------------------------------------ memory

    /**
     * The space offline saving may take at most: the free space where the tracks are saved plus
     * what the saved tracks already take.
     */
    static long getMaxMemory() {
        String folder = tracksFolder != null ? tracksFolder
                : IxtaniaApplication.getContext().getFilesDir().getAbsolutePath();
        File dir = new File(folder);
        long used = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                used += file.length();
            }
        }
        return dir.getUsableSpace() + used;
    }

    /**
     * The part of getMaxMemory the user allots (the settings seek bar, in percent).
     */
    static long getAllocatedMemory(Context context) {
        int percent = Math.max(0, Math.min(100, AppPreferences.getInstance(context).getCacheMemoryProgress()));
        return getMaxMemory() / 100 * percent;
    }

    public static String getAllocatedMemoryText(Context context) {
        return memoryText(getAllocatedMemory(context));
    }

    public static String getMaxMemoryText() {
        return memoryText(getMaxMemory());
    }

    static String memoryText(long bytes) {
        double mb = bytes / (1024.0 * 1024.0);
        if (mb < 1024) {
            return String.format(java.util.Locale.US, "%d MB", (long) mb);
        }
        return String.format(java.util.Locale.US, "%.1f GB", mb / 1024.0);
    }

    /**
     * Stores how many tracks are saved offline (the preference the free-download prompt compares).
     */
    public static void updateCacheCounts(Context context) {
        AppPreferences.getInstance(context).setCachedTrackCount(AudioCacheManager.getCachedTracks(context).size());
    }

    // ------------------------------------------------------------------ details

    public static MediaTrackDetails getTrackDetails(long trackId) {
        return AudioCacheManager.getTrackDetails(IxtaniaApplication.getContext(), String.valueOf(trackId));
    }

    /** Gives the track the details cached for it, when it has none yet. */
    public static void prepareTrack(Track track) {
        if (track != null && track.details == null) {
            track.details = getTrackDetails(track.getId());
        }
    }

    public static MediaTrackDetails getVideoTrackDetails(long videoId) {
        return AudioCacheManager.getVideoDetails(IxtaniaApplication.getContext(), String.valueOf(videoId));
    }

    // ------------------------------------------------------------------ download results

    /**
     * A track's file is in place: the lists hear of it.
     */
    public void onTrackCached(Track track) {
        DownloaderService.broadcastCacheState(context, String.valueOf(track.getId()), "100", "0", ACTION_TRACK_CACHED);
    }

    public void onMediaItemCached(MediaItem item) {
        DownloaderService.broadcastCacheState(context, String.valueOf(item.getId()), "100", "0", ACTION_VIDEO_CACHED);
    }

    /**
     * The download failed: with retry it is queued again, else the row is marked FAILED.
     */
    public void onTrackDownloadFailed(Track track, boolean retry) {
        String id = String.valueOf(track.getId());
        if (retry) {
            downloadTrack(context, null, track);
            return;
        }
        AudioCacheManager.updateTrackCacheState(context, id, CacheStatus.CacheState.FAILED.toString());
        DownloaderService.broadcastCacheState(context, id, "0", "0", ACTION_TRACK_CACHED);
    }

    public void onMediaItemDownloadFailed(MediaItem item, boolean retry) {
        String id = String.valueOf(item.getId());
        if (retry) {
            downloadMediaItems(context, new ArrayList<>(Collections.singletonList(item)), id);
            return;
        }
        AudioCacheManager.updateVideoCacheState(context, id, CacheStatus.CacheState.FAILED.toString());
        DownloaderService.broadcastCacheState(context, id, "0", "0", ACTION_VIDEO_CACHED);
    }
}
