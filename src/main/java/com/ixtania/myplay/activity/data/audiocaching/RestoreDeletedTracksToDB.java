/*
 * Background service that restores downloaded tracks from a temporary copy of the music database
 * kept in the app cache folder. It reads each row marked CACHED in that copy's track_cache_table.
 * If the track is not cached in the current database, it finds the audio file in the current
 * tracks folder, or moves it there from the old recorded path. It then inserts the track and
 * broadcasts its cached state. At the end it deletes the copy and its journal and records restore
 * version 2; without the copy nothing happens.
 */
package com.ixtania.myplay.activity.data.audiocaching;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.util.AppLogger;

import java.io.File;

public class RestoreDeletedTracksToDB extends IntentService {

    public RestoreDeletedTracksToDB() {
        super("RestoreDeletedTracksToDB");
    }

    /**
     * The result depends on the file and the rename. It is null when the file does not exist. It
     * is the new absolute path when the rename succeeds, and the old path when the rename fails or
     * throws. So a non-empty result does not always mean the file moved.
     */
    private String moveFileIfExists(String path, String toDirectory){
        String returnPath = null;
        try {
            File oldFile = new File(path);
            if(oldFile.exists()) {
                File newFile = new File(toDirectory, oldFile.getName());
                if (oldFile.renameTo(newFile))
                    returnPath = newFile.getAbsolutePath();
                else
                    returnPath = path;
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnPath = path;
        }
        return returnPath;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            AppLogger.log("importDbTest ::::::::: Start");
            // The cache manager is set up before the loop calls isTrackCached and insertTrack.
            AudioCacheManager.init(this);

            File cacheFolder = getCacheDir();
            File old = new File(cacheFolder, "ixtania_music_db_temp");
            File oldJournal = new File(cacheFolder, "ixtania_music_db_temp-journal");


            if (old.exists()) {
                AppLogger.log("importDbTest ::::::::: DB Exist");

                SQLiteDatabase oldDb = SQLiteDatabase
                        .openOrCreateDatabase(old, null);
                try {

                // Selects the rows whose state column, named in CacheStatus.TABLE_COLUMNS, equals
                // the CACHED state name.
                String selSql = CacheStatus.TABLE_COLUMNS[0][4] + "='" + CacheStatus.CacheState.CACHED.toString() + "'";

                Cursor cur = oldDb.query("track_cache_table", null, selSql, null,
                        null, null, null);

                if (cur != null) {
                    try {
                    AppLogger.log("importDbTest ::::::::: " + cur.getCount());

                    if (cur.moveToFirst()) {

                        do {
                            // Columns are read by position. Column 1 is the track id and column 2
                            // the old file path. Columns 3 and 4 are passed to insertTrack in the
                            // metadata and state slots.
                            String trackId = cur.getString(1);

                            boolean isAudioCached = AudioCacheManager.isTrackCached(this,trackId);
                            AppLogger.log("importDbTest ::::::::: " + trackId + " ::: " + isAudioCached);
                            if (!isAudioCached) {
                                SubscriptionChecker.initFolders(this);
                                String path = SubscriptionChecker.getTracksFolder(true);

                                // The expected file is audio_<id>.cache in the current tracks
                                // folder. If it is already there, the row is inserted with that
                                // path and nothing is moved.
                                String fileName = "audio_" + trackId + ".cache";
                                File newFile = new File(path, fileName);
                                boolean restored = false;
                                if(newFile.exists()){
                                    AppLogger.log("importDbTest ::::::::: " + newFile.getAbsolutePath() + " ::: 0");
                                    AudioCacheManager.insertTrack(this,trackId, newFile.getAbsolutePath(),
                                            cur.getString(3),
                                            cur.getString(4),"0", "0");
                                    restored = true;
                                }else {
                                    String oldPath = cur.getString(2);
                                    AppLogger.log("importDbTest ::::::::: " + newFile.getAbsolutePath() + " ::: " + oldPath);

                                    if (!TextUtils.isEmpty(oldPath)) {

                                        String newPath = null;
                                        newPath = moveFileIfExists(oldPath, path);

                                        AppLogger.log("importDbTest ::::::::: " + newPath);

                                        if (!TextUtils.isEmpty(newPath)) {
                                            AppLogger.log("importDbTest ::::::::: inserted");

                                            // The row is inserted with the expected path first.
                                            // updateTrackPath then overwrites it with the path
                                            // that moveFileIfExists returned, which is the old
                                            // path when the rename failed.
                                            AudioCacheManager.insertTrack(this,trackId, newFile.getAbsolutePath(),
                                                    cur.getString(3),
                                                    cur.getString(4),"0", "0");

                                            AudioCacheManager.updateTrackPath(this,""+trackId,newPath,null,null);
                                            restored = true;
                                        }
                                    }
                                }

                                //Trigger broadcast
                                if (restored)
                                    DownloaderService.broadcastCacheState(getApplicationContext(), trackId, "0", "0", "com.ixtania.myplay.activity.intent.action.track_cached");
                            }
                        } while (cur.moveToNext());
                    }
                    } finally {
                        cur.close();
                    }
                }
                } finally {
                    // The cursor and the database are closed even if a row throws. In that case
                    // the exception reaches the outer catch, so the copy is not deleted and the
                    // restore version is not set.
                    oldDb.close();
                }

                old.delete();
                if (oldJournal.exists())
                    oldJournal.delete();

                AppPreferences.getInstance(this).setTracksRestoreVersion(2);
            }
        }catch (Exception ex){
            AppLogger.info("Exceptions", "Exceptions:" + ex);
        }
    }
}
