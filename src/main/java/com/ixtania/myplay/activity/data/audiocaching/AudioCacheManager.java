package com.ixtania.myplay.activity.data.audiocaching;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.dao.ixtania.ContentPingIxtania;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistVideo;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.playlist.ContentType;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GsonProvider;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The offline cache database: one row per downloaded (or queued) track in track_cache_table and per
 * video/podcast episode in video_cache_table, with its file, its metadata (the server's
 * {"response":{...}} JSON) and its cache state.
 */
public class AudioCacheManager {

    static final String DB_NAME = "ixtania_music_db";
    static final int DB_VERSION = 1;

    private static final int TRACKS = 0;
    private static final int VIDEOS = 1;
    private static final String[] TABLES = {CacheStatus.TRACK_TABLE, CacheStatus.VIDEO_TABLE};

    private static CacheDatabase database;

    static class CacheDatabase extends SQLiteOpenHelper {
        CacheDatabase(Context context) {
            super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String[] detailsColumns = CacheStatus.TABLE_COLUMNS[2];
            db.execSQL("CREATE TABLE " + CacheStatus.MEDIA_DETAILS_TABLE + " (" + detailsColumns[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + detailsColumns[1] + " TEXT NOT NULL, " + detailsColumns[2] + " TEXT, " + detailsColumns[3] + " TEXT, " + detailsColumns[4] + " INTEGER DEFAULT 0, "
                    + detailsColumns[5] + " TEXT, UNIQUE (" + detailsColumns[1] + ", " + detailsColumns[2] + "))");
            String[] pingColumns = CacheStatus.TABLE_COLUMNS[4];
            db.execSQL("CREATE TABLE " + CacheStatus.PING_TABLE + " (" + pingColumns[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + pingColumns[1] + " TEXT NOT NULL, " + pingColumns[2] + " INTEGER DEFAULT 0)");
            String[] playlistColumns = CacheStatus.TABLE_COLUMNS[3];
            db.execSQL("CREATE TABLE " + CacheStatus.PLAYLIST_TABLE + " (" + playlistColumns[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + playlistColumns[1] + " TEXT UNIQUE NOT NULL, " + playlistColumns[2] + " TEXT, " + playlistColumns[3] + " TEXT, " + playlistColumns[4] + " TEXT, "
                    + playlistColumns[5] + " TEXT, " + playlistColumns[6] + " TEXT, " + playlistColumns[7] + " INTEGER DEFAULT 0)");
            for (int t = 0; t < TABLES.length; t++) {
                String[] columns = CacheStatus.TABLE_COLUMNS[t];
                db.execSQL("CREATE TABLE " + TABLES[t] + " (" + columns[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + columns[1] + " TEXT UNIQUE NOT NULL, " + columns[2] + " TEXT, " + columns[3] + " TEXT, " + columns[4] + " TEXT, "
                        + columns[5] + " TEXT, " + columns[6] + " TEXT, " + columns[7] + " INTEGER DEFAULT 0, "
                        + columns[8] + " INTEGER DEFAULT 0, " + columns[9] + " INTEGER DEFAULT 0)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Opens the database (once per process).
     */
    public static synchronized void init(Context context) {
        if (database == null) {
            database = new CacheDatabase(context);
        }
    }

    /**
     * Closes the database; the next call opens it again.
     */
    public static synchronized void reset() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    private static SQLiteDatabase db(Context context) {
        init(context);
        return database.getWritableDatabase();
    }

    private static String col(int table, int index) {
        return CacheStatus.TABLE_COLUMNS[table][index];
    }

    // ------------------------------------------------------------------ rows

    private static boolean insert(Context context, int table, String id, String path, String metadata,
                                  String state, String albumId, String playlistId) {
        ContentValues values = new ContentValues();
        values.put(col(table, 1), id);
        values.put(col(table, 2), path);
        values.put(col(table, 3), metadata);
        values.put(col(table, 4), state);
        values.put(col(table, 5), albumId);
        values.put(col(table, 6), playlistId);
        values.put(col(table, 9), System.currentTimeMillis());
        return db(context).insertWithOnConflict(TABLES[table], null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    private static boolean update(Context context, int table, String id, ContentValues values) {
        values.put(col(table, 9), System.currentTimeMillis());
        return db(context).update(TABLES[table], values, col(table, 1) + "=?", new String[]{id}) > 0;
    }

    private static boolean updateColumn(Context context, int table, String id, int column, String value) {
        ContentValues values = new ContentValues();
        values.put(col(table, column), value);
        return update(context, table, id, values);
    }

    /**
     * Sets the row's file path, and its metadata and state when given.
     */
    private static boolean updateFile(Context context, int table, String id, String path, String metadata,
                                      String state) {
        ContentValues values = new ContentValues();
        values.put(col(table, 2), path);
        if (metadata != null) values.put(col(table, 3), metadata);
        if (state != null) values.put(col(table, 4), state);
        return update(context, table, id, values);
    }

    private static String read(Context context, int table, String id, int column) {
        Cursor cursor = db(context).query(TABLES[table], new String[]{col(table, column)}, col(table, 1) + "=?",
                new String[]{id}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static boolean exists(Context context, int table, String id) {
        Cursor cursor = db(context).query(TABLES[table], new String[]{col(table, 0)}, col(table, 1) + "=?",
                new String[]{id}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static boolean delete(Context context, int table, String id) {
        return db(context).delete(TABLES[table], col(table, 1) + "=?", new String[]{id}) > 0;
    }

    /**
     * Metadata of the rows in the given state, newest first.
     */
    private static List<String> metadataInState(Context context, int table, CacheStatus.CacheState state) {
        List<String> result = new ArrayList<>();
        Cursor cursor = db(context).query(TABLES[table], new String[]{col(table, 1), col(table, 3)},
                col(table, 4) + "=?", new String[]{state.toString()}, null, null, col(table, 9) + " DESC");
        try {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    // ------------------------------------------------------------------ tracks

    public static boolean insertTrack(Context context, String trackId, String path, String metadata,
                                      String state, String albumId, String playlistId) {
        return insert(context, TRACKS, trackId, path, metadata, state, albumId, playlistId);
    }

    /**
     * The track's state; a track without a row is NOT_CACHED.
     */
    public static CacheStatus.CacheState getTrackCacheState(Context context, String trackId) {
        return CacheStatus.parse(read(context, TRACKS, trackId, 4));
    }

    /**
     * In subscription mode a track counts as cached only when its file is in the subscription
     * tracks folder; other rows read as NOT_CACHED there.
     */
    public static CacheStatus.CacheState getTrackCacheState(Context context, String trackId, boolean subscriptionMode) {
        CacheStatus.CacheState state = getTrackCacheState(context, trackId);
        if (subscriptionMode && state == CacheStatus.CacheState.CACHED) {
            String path = getTrackFilePath(context, trackId);
            String folder = SubscriptionChecker.getTracksFolder(true);
            if (TextUtils.isEmpty(path) || (folder != null && !path.startsWith(folder))) {
                return CacheStatus.CacheState.NOT_CACHED;
            }
        }
        return state;
    }

    public static boolean updateTrackCacheState(Context context, String trackId, String state) {
        return updateColumn(context, TRACKS, trackId, 4, state);
    }

    /**
     * Sets the state with the file path (and the metadata, when given).
     */
    public static boolean updateTrackCacheState(Context context, String trackId, String path, String metadata, String state) {
        return updateFile(context, TRACKS, trackId, path, metadata, state);
    }

    /**
     * Moves the track's file path (and metadata / state, when given).
     */
    public static boolean updateTrackPath(Context context, String trackId, String path, String metadata, String state) {
        return updateFile(context, TRACKS, trackId, path, metadata, state);
    }

    /**
     * Touches the row of an already cached track; a non-empty metadata replaces the stored one.
     */
    public static boolean updateTrackInfo(Context context, String trackId, String metadata) {
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(metadata)) values.put(col(TRACKS, 3), metadata);
        return update(context, TRACKS, trackId, values);
    }

    public static boolean updateTrackProgress(Context context, String trackId, int progress) {
        return updateColumn(context, TRACKS, trackId, 8, String.valueOf(progress));
    }

    public static int getTrackCacheProgress(Context context, String trackId) {
        String value = read(context, TRACKS, trackId, 8);
        return value == null ? 0 : Integer.parseInt(value);
    }

    /**
     * Records the DownloadManager id of the track's running download.
     */
    public static boolean setTrackDownloadId(Context context, String trackId, long downloadId) {
        return updateColumn(context, TRACKS, trackId, 7, String.valueOf(downloadId));
    }

    /**
     * The content id whose download has the DownloadManager id, or null.
     */
    public static String getIdForDownload(Context context, long downloadId, boolean track) {
        int table = track ? TRACKS : VIDEOS;
        Cursor cursor = db(context).query(TABLES[table], new String[]{col(table, 1)}, col(table, 7) + "=?",
                new String[]{String.valueOf(downloadId)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The track's file, or null without a row.
     */
    public static String getTrackFilePath(Context context, String trackId) {
        return read(context, TRACKS, trackId, 2);
    }

    /**
     * Null: no row; "": a row that has no file yet; otherwise the file (in subscription mode only
     * a file in the subscription folder counts).
     */
    public static String getTrackLocalPath(Context context, String trackId, boolean subscriptionMode) {
        if (!exists(context, TRACKS, trackId)) {
            return null;
        }
        String path = getTrackFilePath(context, trackId);
        if (path == null) {
            return "";
        }
        String folder = SubscriptionChecker.getTracksFolder(true);
        if (subscriptionMode && folder != null && !path.startsWith(folder)) {
            return "";
        }
        return path;
    }

    public static boolean isTrackCached(Context context, String trackId) {
        return getTrackCacheState(context, trackId) == CacheStatus.CacheState.CACHED;
    }

    public static boolean deleteTrack(Context context, String trackId) {
        return delete(context, TRACKS, trackId);
    }

    public static String getTrackMetadata(Context context, String trackId) {
        return read(context, TRACKS, trackId, 3);
    }

    /**
     * The track as its metadata describes it, or null.
     */
    public static Track getTrack(Context context, String trackId) {
        MediaItem item = fromMetadata(getTrackMetadata(context, trackId), MediaItem.class);
        if (item == null) {
            return null;
        }
        Track track = new Track(item.getId(), item.getTitle(), item.getAlbumName(), item.getArtistName(),
                item.getImageUrl(), item.getBigImageUrl(), item.getImages(), item.getAlbumId(), null);
        track.setCached(isTrackCached(context, trackId));
        return track;
    }

    /**
     * The cached tracks, newest first, as the items the lists show.
     */
    public static List<MediaItem> getCachedTracks(Context context) {
        return items(metadataInState(context, TRACKS, CacheStatus.CacheState.CACHED), MediaContentType.MUSIC);
    }

    /**
     * Offline songs of a subscriber: the cached tracks.
     */
    public static List<MediaItem> getCachedSongs(Context context) {
        return getCachedTracks(context);
    }

    /**
     * Offline songs of a free user: the tracks saved for later, i.e. queued or failed downloads
     * and the cached ones.
     */
    public static List<MediaItem> getSavedSongs(Context context) {
        List<MediaItem> result = new ArrayList<>();
        result.addAll(items(metadataInState(context, TRACKS, CacheStatus.CacheState.QUEUED), MediaContentType.MUSIC));
        result.addAll(items(metadataInState(context, TRACKS, CacheStatus.CacheState.FAILED), MediaContentType.MUSIC));
        result.addAll(getCachedTracks(context));
        return result;
    }

    /**
     * The details stored with the track, or null.
     */
    public static MediaTrackDetails getTrackDetails(Context context, String trackId) {
        return fromMetadata(getTrackMetadata(context, trackId), MediaTrackDetails.class);
    }

    // ------------------------------------------------------------------ videos and episodes

    public static boolean insertVideo(Context context, String videoId, String path, String metadata, String state) {
        return insert(context, VIDEOS, videoId, path, metadata, state, "0", "0");
    }

    public static CacheStatus.CacheState getVideoCacheState(Context context, String videoId) {
        return CacheStatus.parse(read(context, VIDEOS, videoId, 4));
    }

    public static boolean updateVideoCacheState(Context context, String videoId, String state) {
        return updateColumn(context, VIDEOS, videoId, 4, state);
    }

    public static boolean updateVideoCacheState(Context context, String videoId, String path, String metadata, String state) {
        return updateFile(context, VIDEOS, videoId, path, metadata, state);
    }

    public static boolean updateVideoPath(Context context, String videoId, String path, String metadata, String state) {
        return updateFile(context, VIDEOS, videoId, path, metadata, state);
    }

    public static boolean setVideoDownloadId(Context context, String videoId, long downloadId) {
        return updateColumn(context, VIDEOS, videoId, 7, String.valueOf(downloadId));
    }

    /**
     * Null: no row; "": a row that has no file yet; otherwise the file.
     */
    public static String getVideoLocalPath(Context context, String videoId) {
        if (!exists(context, VIDEOS, videoId)) {
            return null;
        }
        String path = read(context, VIDEOS, videoId, 2);
        return path == null ? "" : path;
    }

    public static String getVideoFilePath(Context context, String videoId) {
        return read(context, VIDEOS, videoId, 2);
    }

    public static boolean deleteVideo(Context context, String videoId) {
        return delete(context, VIDEOS, videoId);
    }

    public static List<MediaItem> getCachedVideos(Context context) {
        return items(metadataInState(context, VIDEOS, CacheStatus.CacheState.CACHED), null);
    }

    /**
     * The video or episode as its metadata describes it, or null.
     */
    public static MediaItem getMediaItem(Context context, String videoId) {
        return fromMetadata(read(context, VIDEOS, videoId, 3), MediaItem.class);
    }

    public static MediaTrackDetails getVideoDetails(Context context, String videoId) {
        return fromMetadata(read(context, VIDEOS, videoId, 3), MediaTrackDetails.class);
    }

    /**
     * Hands the downloads still queued (tracks and videos) to the downloader again, e.g. after the
     * app was closed while they waited; only for a subscriber, as any download.
     */
    public static void startDownloader(Context context) {
        if (!SubscriptionChecker.isSubscribed(context)) {
            return;
        }
        List<Track> tracks = new ArrayList<>();
        for (MediaItem item : items(metadataInState(context, TRACKS, CacheStatus.CacheState.QUEUED), MediaContentType.MUSIC)) {
            Track track = getTrack(context, String.valueOf(item.getId()));
            if (track != null) {
                tracks.add(track);
            }
        }
        SubscriptionChecker.downloadTracks(context, tracks);
        ArrayList<MediaItem> videos = new ArrayList<>(items(metadataInState(context, VIDEOS, CacheStatus.CacheState.QUEUED), null));
        SubscriptionChecker.downloadMediaItems(context, videos, null);
    }

    /**
     * Drops the rows of cached tracks whose file is gone (removed outside the app): they are no
     * longer offline.
     */
    public static void checkTracksAvailability(Context context) {
        dropMissingFiles(context, TRACKS);
    }

    public static void checkVideoTracksAvailability(Context context) {
        dropMissingFiles(context, VIDEOS);
    }

    private static void dropMissingFiles(Context context, int table) {
        List<String> gone = new ArrayList<>();
        Cursor cursor = db(context).query(TABLES[table], new String[]{col(table, 1), col(table, 2)},
                col(table, 4) + "=?", new String[]{CacheStatus.CacheState.CACHED.toString()}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    gone.add(cursor.getString(0));
                }
            }
        } finally {
            cursor.close();
        }
        for (String id : gone) {
            delete(context, table, id);
        }
    }

    /**
     * Keeps a video playlist for offline use: its video list reply under the playlist id, and the
     * playlist id on the rows of its videos that are in the cache.
     */
    public static void cacheTracks(Context context, List<MediaItem> videos, String playlistId, String response) {
        if (TextUtils.isEmpty(playlistId)) {
            return;
        }
        if (!TextUtils.isEmpty(response)) {
            saveMediaDetails(context, playlistId, "vplaylist", response);
        }
        if (videos != null) {
            for (MediaItem video : videos) {
                String id = String.valueOf(video.getId());
                if (exists(context, VIDEOS, id)) {
                    updateColumn(context, VIDEOS, id, 6, playlistId);
                }
            }
        }
    }

    /**
     * The saved video playlists (kept by cacheTracks) that have videos in the cache, newest first,
     * each with the videos of its kept reply; their ids are added to playlistIds.
     */
    public static List<PlaylistVideo> loadPlaylistVideos(Context context, ArrayList<String> playlistIds) {
        String[] columns = CacheStatus.TABLE_COLUMNS[2];
        List<PlaylistVideo> result = new ArrayList<>();
        Gson gson = GsonProvider.getInstance().getGson(GsonProvider.sequence);
        Cursor cursor = db(context).query(CacheStatus.MEDIA_DETAILS_TABLE, new String[]{columns[1], columns[3]}, columns[2] + "=?",
                new String[]{"vplaylist"}, null, null, columns[4] + " DESC");
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                Cursor videos = db(context).query(TABLES[VIDEOS], new String[]{col(VIDEOS, 0)}, col(VIDEOS, 6) + "=?",
                        new String[]{id}, null, null, null, "1");
                boolean saved;
                try {
                    saved = videos.moveToFirst();
                } finally {
                    videos.close();
                }
                if (!saved) {
                    continue;
                }
                try {
                    JSONObject root = new JSONObject(cursor.getString(1));
                    JSONObject reply = root.optJSONObject("response") != null ? root.getJSONObject("response") : root;
                    JSONObject playlist = new JSONObject();
                    playlist.put("id", id);
                    playlist.put("title", reply.opt("title"));
                    playlist.put("image_url", reply.opt("image_url"));
                    playlist.put("videos", reply.opt("items"));
                    result.add(gson.fromJson(playlist.toString(), PlaylistVideo.class));
                    if (playlistIds != null) {
                        playlistIds.add(id);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    // ------------------------------------------------------------------ albums and playlists

    /**
     * An album is CACHED when all its downloaded tracks are, CACHING while any is queued or
     * downloading, FAILED when one failed and NOT_CACHED without downloaded tracks.
     */
    public static CacheStatus.CacheState getAlbumCacheState(Context context, String albumId) {
        return setState(context, 5, albumId);
    }

    /**
     * A playlist's state, from its downloaded tracks as for an album.
     */
    public static CacheStatus.CacheState getPlaylistCacheState(Context context, String playlistId) {
        return setState(context, 6, playlistId);
    }

    /**
     * How many tracks of a playlist are downloaded.
     */
    public static int getPlaylistCachedCount(Context context, String playlistId) {
        Cursor cursor = db(context).query(TABLES[TRACKS], new String[]{col(TRACKS, 4)}, col(TRACKS, 6) + "=?",
                new String[]{playlistId}, null, null, null);
        int count = 0;
        try {
            while (cursor.moveToNext()) {
                if (CacheStatus.parse(cursor.getString(0)) == CacheStatus.CacheState.CACHED) {
                    count++;
                }
            }
        } finally {
            cursor.close();
        }
        return count;
    }

    private static CacheStatus.CacheState setState(Context context, int column, String id) {
        Cursor cursor = db(context).query(TABLES[TRACKS], new String[]{col(TRACKS, 4)}, col(TRACKS, column) + "=?",
                new String[]{id}, null, null, null);
        boolean any = false, pending = false, failed = false, downloaded = false;
        try {
            while (cursor.moveToNext()) {
                any = true;
                CacheStatus.CacheState state = CacheStatus.parse(cursor.getString(0));
                pending |= state == CacheStatus.CacheState.QUEUED || state == CacheStatus.CacheState.CACHING;
                failed |= state == CacheStatus.CacheState.FAILED;
                downloaded |= state != CacheStatus.CacheState.NOT_CACHED;
            }
        } finally {
            cursor.close();
        }
        if (!any || !downloaded) {
            return CacheStatus.CacheState.NOT_CACHED;
        }
        return pending ? CacheStatus.CacheState.CACHING : failed ? CacheStatus.CacheState.FAILED
                : CacheStatus.CacheState.CACHED;
    }

    // ------------------------------------------------------------------ user playlists

    /**
     * Keeps a user playlist offline (replacing one with the same id): name, comma-separated track
     * ids, the playlist's JSON, its details JSON and cache state.
     */
    public static boolean insertPlaylist(Context context, String playlistId, String name, String trackIds,
                                         String playlistJson, String detailsJson, CacheStatus.CacheState state) {
        String[] columns = CacheStatus.TABLE_COLUMNS[3];
        ContentValues values = new ContentValues();
        values.put(columns[1], playlistId);
        values.put(columns[2], name);
        values.put(columns[3], trackIds);
        values.put(columns[4], playlistJson);
        values.put(columns[5], detailsJson);
        values.put(columns[6], (state != null ? state : CacheStatus.CacheState.NOT_CACHED).toString());
        values.put(columns[7], System.currentTimeMillis());
        return db(context).insertWithOnConflict(CacheStatus.PLAYLIST_TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * Replaces the playlist's tracks and JSON; with touch its update time moves to now.
     */
    public static boolean updatePlaylist(Context context, String playlistId, String trackIds, String playlistJson,
                                         String detailsJson, boolean touch) {
        String[] columns = CacheStatus.TABLE_COLUMNS[3];
        ContentValues values = new ContentValues();
        values.put(columns[3], trackIds);
        values.put(columns[4], playlistJson);
        values.put(columns[5], detailsJson);
        if (touch) values.put(columns[7], System.currentTimeMillis());
        return updatePlaylistRow(context, playlistId, values);
    }

    /**
     * Sets the playlist's cache state (and its details JSON, when given).
     */
    public static boolean updatePlaylistCacheState(Context context, String playlistId, CacheStatus.CacheState state,
                                                   String detailsJson) {
        String[] columns = CacheStatus.TABLE_COLUMNS[3];
        ContentValues values = new ContentValues();
        values.put(columns[6], state.toString());
        if (detailsJson != null) values.put(columns[5], detailsJson);
        return updatePlaylistRow(context, playlistId, values);
    }

    public static boolean updatePlaylistName(Context context, String playlistId, String name) {
        ContentValues values = new ContentValues();
        values.put(CacheStatus.TABLE_COLUMNS[3][2], name);
        return updatePlaylistRow(context, playlistId, values);
    }

    public static boolean deletePlaylist(Context context, String playlistId) {
        return db(context).delete(CacheStatus.PLAYLIST_TABLE, CacheStatus.TABLE_COLUMNS[3][1] + "=?", new String[]{playlistId}) > 0;
    }

    private static boolean updatePlaylistRow(Context context, String playlistId, ContentValues values) {
        return db(context).update(CacheStatus.PLAYLIST_TABLE, values, CacheStatus.TABLE_COLUMNS[3][1] + "=?",
                new String[]{playlistId}) > 0;
    }

    /**
     * The kept user playlists matching the selection (a where clause over the playlist table's
     * columns; null for all), newest first.
     */
    public static ArrayList<PlaylistCM> getPlaylists(Context context, String selection) {
        String[] columns = CacheStatus.TABLE_COLUMNS[3];
        ArrayList<PlaylistCM> result = new ArrayList<>();
        Cursor cursor = db(context).query(CacheStatus.PLAYLIST_TABLE, new String[]{columns[1], columns[2], columns[3]}, selection, null,
                null, null, columns[7] + " DESC");
        try {
            while (cursor.moveToNext()) {
                try {
                    PlaylistCM playlist = new PlaylistCM(Long.parseLong(cursor.getString(0)), cursor.getString(1),
                            ContentType.playlist);
                    // Its items are the kept track ids, so lists count its songs.
                    if (!TextUtils.isEmpty(cursor.getString(2))) {
                        playlist.setItems(Arrays.asList(cursor.getString(2).split(",")));
                    }
                    result.add(playlist);
                } catch (NumberFormatException e) {
                    AppLogger.logException(e);
                }
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    // ------------------------------------------------------------------ play statistics

    /**
     * Adds a play of the given seconds to the totals of played time and plays.
     */
    public static void addPlayDuration(Context context, int seconds, int plays) {
        android.content.SharedPreferences stats = context.getSharedPreferences("audio_cache_stats", Context.MODE_PRIVATE);
        stats.edit()
                .putLong("play_duration", stats.getLong("play_duration", 0) + Math.max(seconds, 0))
                .putLong("play_count", stats.getLong("play_count", 0) + Math.max(plays, 0))
                .apply();
    }

    // ------------------------------------------------------------------ podcasts and searches

    private static volatile boolean podcastPlaying;

    /**
     * Marks whether the queue just started is a podcast's episodes.
     */
    public static void setPodcastPlaying(boolean playing) {
        podcastPlaying = playing;
    }

    /**
     * Keeps a search query among the recent searches, newest first, without repeats.
     */
    public static void saveSearchTerm(Context context, String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences("audio_cache_search", Context.MODE_PRIVATE);
        org.json.JSONArray terms = new org.json.JSONArray();
        terms.put(query);
        try {
            org.json.JSONArray old = new org.json.JSONArray(prefs.getString("search_terms", "[]"));
            for (int i = 0; i < old.length(); i++) {
                if (!query.equals(old.optString(i))) {
                    terms.put(old.optString(i));
                }
            }
        } catch (org.json.JSONException e) {
            AppLogger.logException(e);
        }
        prefs.edit().putString("search_terms", terms.toString()).apply();
    }

    // ------------------------------------------------------------------ media details

    /**
     * Puts a played album, playlist, radio ... at the head of the continue-listening list (by id
     * and type, without repeats), with its title and images, and its item or playlist details when
     * given, and tells home the list changed.
     */
    public static boolean saveMediaItem(Context context, String mediaId, String mediaType, String title,
                                        Map<String, List<String>> images, MediaItem mediaItem,
                                        MediaSetDetails playlistDetails) {
        try {
            ContinueListeningItem entry = new ContinueListeningItem(Long.parseLong(mediaId), title, mediaType, images);
            entry.setMediaItem(mediaItem);
            entry.setPlaylistDetails(playlistDetails);
            List<ContinueListeningItem> items = new ArrayList<>();
            items.add(entry);
            synchronized (AudioCacheManager.class) {
                for (ContinueListeningItem old : readContinueListening(context)) {
                    if (old.getContentId() != entry.getContentId() || !TextUtils.equals(old.getType(), mediaType)) {
                        items.add(old);
                    }
                }
                context.getSharedPreferences(CONTINUE_LISTENING, Context.MODE_PRIVATE).edit()
                        .putString(CONTINUE_LISTENING, GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(items))
                        .apply();
            }
            // Home's continue-listening receiver reloads the list (not from the player service).
            context.sendBroadcast(new Intent("action_continue_listening_updated"));
            return true;
        } catch (Exception e) {
            AppLogger.logException(e);
            return false;
        }
    }

    /**
     * The continue-listening list, last played first.
     */
    public static List<ContinueListeningItem> getContinueListeningItems() {
        synchronized (AudioCacheManager.class) {
            return readContinueListening(IxtaniaApplication.getContext());
        }
    }

    private static final String CONTINUE_LISTENING = "continue_listening";

    private static List<ContinueListeningItem> readContinueListening(Context context) {
        String json = context.getSharedPreferences(CONTINUE_LISTENING, Context.MODE_PRIVATE).getString(CONTINUE_LISTENING, null);
        List<ContinueListeningItem> items = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                items = GsonProvider.getInstance().getGson(GsonProvider.sequence).fromJson(json,
                        new com.google.gson.reflect.TypeToken<List<ContinueListeningItem>>() {}.getType());
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
        return items != null ? items : new ArrayList<ContinueListeningItem>();
    }

    /**
     * Keeps the details JSON of an album, playlist, episode ... (by id and type) for offline use;
     * a status kept with the item stays.
     */
    public static boolean saveMediaDetails(Context context, String mediaId, String mediaType, String details) {
        String[] columns = CacheStatus.TABLE_COLUMNS[2];
        ContentValues values = new ContentValues();
        values.put(columns[3], details);
        values.put(columns[4], System.currentTimeMillis());
        if (mediaId != null && mediaType != null && db(context).update(CacheStatus.MEDIA_DETAILS_TABLE, values,
                columns[1] + "=? AND " + columns[2] + "=?", new String[]{mediaId, mediaType}) > 0) {
            return true;
        }
        values.put(columns[1], mediaId);
        values.put(columns[2], mediaType);
        return db(context).insertWithOnConflict(CacheStatus.MEDIA_DETAILS_TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * Sets the status kept with an item of the given type (e.g. "1" once the user follows an
     * artist), keeping a row for the item when it has no kept details yet.
     */
    public static boolean updateCacheStatus(Context context, String mediaId, String status, MediaType mediaType) {
        if (TextUtils.isEmpty(mediaId) || mediaType == null) {
            return false;
        }
        String[] columns = CacheStatus.TABLE_COLUMNS[2];
        ContentValues values = new ContentValues();
        values.put(columns[5], status);
        SQLiteDatabase db = db(context);
        if (db.update(CacheStatus.MEDIA_DETAILS_TABLE, values, columns[1] + "=? AND LOWER(" + columns[2] + ")=?",
                new String[]{mediaId, mediaType.toString().toLowerCase()}) > 0) {
            return true;
        }
        values.put(columns[1], mediaId);
        values.put(columns[2], mediaType.toString());
        return db.insert(CacheStatus.MEDIA_DETAILS_TABLE, null, values) != -1;
    }

    /**
     * The details last kept for the id (of any type), or null.
     */
    public static String getCachedPlaylistResponse(Context context, String mediaId) {
        String[] columns = CacheStatus.TABLE_COLUMNS[2];
        Cursor cursor = db(context).query(CacheStatus.MEDIA_DETAILS_TABLE, new String[]{columns[3]}, columns[1] + "=?",
                new String[]{mediaId}, null, null, columns[4] + " DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * How often the item was played, as its kept details say ("num_of_plays"); 0 when unknown.
     */
    public static int getPlayCount(String mediaId, String mediaType) {
        return keptCount(mediaId, mediaType, "num_of_plays");
    }

    /**
     * How many users have the item among their favourites, as its kept details say.
     */
    public static int getFavoriteCount(String mediaId, String mediaType) {
        return keptCount(mediaId, mediaType, "favorite_count");
    }

    private static int keptCount(String mediaId, String mediaType, String key) {
        Context context = IxtaniaApplication.getContext();
        if (context == null || mediaId == null) {
            return 0;
        }
        String[] columns = CacheStatus.TABLE_COLUMNS[2];
        String details = null;
        Cursor cursor = db(context).query(CacheStatus.MEDIA_DETAILS_TABLE, new String[]{columns[3]},
                columns[1] + "=? AND LOWER(" + columns[2] + ")=?", new String[]{mediaId, String.valueOf(mediaType).toLowerCase()},
                null, null, columns[4] + " DESC", "1");
        try {
            if (cursor.moveToFirst()) {
                details = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        if (TextUtils.isEmpty(details) && "track".equalsIgnoreCase(mediaType)) {
            details = getTrackMetadata(context, mediaId);
        }
        if (TextUtils.isEmpty(details)) {
            return 0;
        }
        try {
            JSONObject json = new JSONObject(details);
            JSONObject response = json.optJSONObject("response");
            return (response != null ? response : json).optInt(key, 0);
        } catch (Exception e) {
            AppLogger.logException(e);
            return 0;
        }
    }

    /**
     * The kept details of the downloaded albums (those with downloaded tracks), newest first.
     */
    public static List<MediaSetDetails> getCachedAlbums(Context context) {
        return cachedSets(context, "album", 5);
    }

    /**
     * The downloaded albums as the cards of the home screen's downloads row, newest first.
     */
    public static List<HomeListingContent> getCachedAlbumCards(Context context) {
        List<HomeListingContent> cards = new ArrayList<>();
        for (MediaSetDetails album : getCachedAlbums(context)) {
            HomeListingContent card = new HomeListingContent();
            card.setId(album.getId());
            card.setTitle(album.getTitle());
            card.setSubtitle(album.getSubtitle());
            card.setImageUrl(album.getImageUrl());
            card.setType("album");
            cards.add(card);
        }
        return cards;
    }

    /**
     * The kept details of the downloaded playlists, newest first.
     */
    public static List<MediaSetDetails> getCachedMediaSets(Context context) {
        return cachedSets(context, "playlist", 6);
    }

    private static List<MediaSetDetails> cachedSets(Context context, String type, int trackColumn) {
        String[] columns = CacheStatus.TABLE_COLUMNS[2];
        List<MediaSetDetails> result = new ArrayList<>();
        Cursor cursor = db(context).query(CacheStatus.MEDIA_DETAILS_TABLE, new String[]{columns[1], columns[3]},
                "LOWER(" + columns[2] + ")=?", new String[]{type}, null, null, columns[4] + " DESC");
        try {
            while (cursor.moveToNext()) {
                if (setState(context, trackColumn, cursor.getString(0)) != CacheStatus.CacheState.NOT_CACHED) {
                    MediaSetDetails details = fromMetadata(cursor.getString(1), MediaSetDetails.class);
                    if (details != null) {
                        result.add(details);
                    }
                }
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * A file holding the kept details of a downloaded album, which the details request reads in
     * place of the server (ContentRequest.cachedPath); "" when the album is not downloaded.
     */
    public static String getCachedAlbumPath(Context context, String albumId) {
        return detailsFile(context, albumId, 5);
    }

    public static String getCachedPlaylistPath(Context context, String playlistId) {
        return detailsFile(context, playlistId, 6);
    }

    private static String detailsFile(Context context, String id, int trackColumn) {
        String details = getCachedPlaylistResponse(context, id);
        if (TextUtils.isEmpty(details) || setState(context, trackColumn, id) == CacheStatus.CacheState.NOT_CACHED) {
            return "";
        }
        File file = new File(context.getCacheDir(), "media_details_" + id + ".json");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(details.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            AppLogger.logException(e);
            return "";
        }
    }

    // ------------------------------------------------------------------ pings

    /**
     * Keeps a play ping until it can be sent.
     */
    public static boolean savePing(Context context, ContentPingIxtania ping) {
        String[] columns = CacheStatus.TABLE_COLUMNS[4];
        ContentValues values = new ContentValues();
        values.put(columns[1], GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(ping));
        values.put(columns[2], System.currentTimeMillis());
        return db(context).insert(CacheStatus.PING_TABLE, null, values) != -1;
    }

    /**
     * Takes the oldest kept ping out of the store (it is then sent), or null when none waits.
     */
    public static synchronized ContentPingIxtania getPendingPing(Context context) {
        String[] columns = CacheStatus.TABLE_COLUMNS[4];
        SQLiteDatabase db = db(context);
        Cursor cursor = db.query(CacheStatus.PING_TABLE, new String[]{columns[0], columns[1]}, null, null, null, null,
                columns[0] + " ASC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            db.delete(CacheStatus.PING_TABLE, columns[0] + "=?", new String[]{String.valueOf(cursor.getLong(0))});
            return GsonProvider.getInstance().getGson(GsonProvider.sequence).fromJson(cursor.getString(1),
                    ContentPingIxtania.class);
        } finally {
            cursor.close();
        }
    }

    // ------------------------------------------------------------------ metadata

    /**
     * The items of the stored metadata; a non-null type is set on each (the tracks are music, their
     * metadata does not say so).
     */
    private static List<MediaItem> items(List<String> metadata, MediaContentType type) {
        List<MediaItem> result = new ArrayList<>();
        for (String json : metadata) {
            MediaItem item = fromMetadata(json, MediaItem.class);
            if (item != null) {
                if (type != null) item.setMediaContentType(type);
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Reads the "response" object of a stored metadata JSON as the given model; null when there is
     * none or it does not parse.
     */
    static <T> T fromMetadata(String metadata, Class<T> type) {
        if (TextUtils.isEmpty(metadata)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(metadata);
            JSONObject response = json.has("response") ? json.getJSONObject("response") : json;
            Gson gson = GsonProvider.getInstance().getGson(GsonProvider.sequence);
            return gson.fromJson(response.toString(), type);
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        }
    }
}
