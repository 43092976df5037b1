package com.ixtania.myplay.activity.data.audiocaching;

/**
 * Cache states of offline tracks and videos, and the columns of the cache tables.
 */
public class CacheStatus {

    public enum CacheState {
        NOT_CACHED, QUEUED, CACHING, CACHED, FAILED,
        /** Shown only: a set of which fewer items are saved than it holds (never stored). */
        PARTIAL
    }

    /**
     * Columns of track_cache_table ([0]) and video_cache_table ([1]): row id, content id, file path,
     * metadata JSON, cache state, album id, playlist id, DownloadManager id, progress, last update;
     * of media_details_table ([2]): the details JSON of an album, playlist or episode by id and type,
     * with the item's status (e.g. "1" for an artist the user follows);
     * of playlist_cache_table ([3]): the user's playlists kept offline, with their track ids and
     * cache state; of ping_table ([4]): play pings waiting to be sent.
     */
    public static final String[][] TABLE_COLUMNS = {
            {"_id", "track_id", "track_path", "track_metadata", "cache_state", "album_id", "playlist_id",
                    "download_id", "progress", "updated_at"},
            {"_id", "video_id", "video_path", "video_metadata", "cache_state", "album_id", "playlist_id",
                    "download_id", "progress", "updated_at"},
            {"_id", "media_id", "media_type", "media_details", "updated_at", "status"},
            {"_id", "playlist_id", "playlist_name", "track_ids", "playlist_json", "playlist_details", "cache_state",
                    "updated_at"},
            {"_id", "ping_json", "updated_at"}
    };

    public static final String TRACK_TABLE = "track_cache_table";
    public static final String VIDEO_TABLE = "video_cache_table";
    public static final String MEDIA_DETAILS_TABLE = "media_details_table";
    public static final String PLAYLIST_TABLE = "playlist_cache_table";
    public static final String PING_TABLE = "ping_table";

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
