package com.ixtania.myplay.activity.data.audiocaching;

/**
 * Cache states of offline tracks and videos, and the columns of the cache tables.
 */
public class CacheStatus {

    public enum CacheState {
        NOT_CACHED, QUEUED, CACHING, CACHED, FAILED
    }

    /**
     * Columns of track_cache_table ([0]) and video_cache_table ([1]): row id, content id, file path,
     * metadata JSON, cache state, album id, playlist id, DownloadManager id, progress, last update.
     */
    public static final String[][] TABLE_COLUMNS = {
            {"_id", "track_id", "track_path", "track_metadata", "cache_state", "album_id", "playlist_id",
                    "download_id", "progress", "updated_at"},
            {"_id", "video_id", "video_path", "video_metadata", "cache_state", "album_id", "playlist_id",
                    "download_id", "progress", "updated_at"}
    };

    public static final String TRACK_TABLE = "track_cache_table";
    public static final String VIDEO_TABLE = "video_cache_table";

    /**
     * The state named by a stored string; unknown or empty values read as NOT_CACHED.
     */
    public static CacheState parse(String value) {
        if (value == null) {
            return CacheState.NOT_CACHED;
        }
        try {
            return CacheState.valueOf(value);
        } catch (IllegalArgumentException e) {
            return CacheState.NOT_CACHED;
        }
    }
}
