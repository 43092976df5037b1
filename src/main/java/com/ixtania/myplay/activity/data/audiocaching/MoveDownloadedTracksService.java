package com.ixtania.myplay.activity.data.audiocaching;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

import java.io.File;
import java.util.List;

/**
 * Background Intent Service to move downloaded Tracks and Videos to the current download folders.
 * 
 */
public class MoveDownloadedTracksService extends IntentService {

    public MoveDownloadedTracksService() {
        super("MoveDownloadedTracksService");
    }

    /**
     * Moves the cached audio files to the current tracks folder and updates their paths.
     */
    private void moveAudioFiles() {

        // Folders are initialised before the target folder path is read.
        SubscriptionChecker.initFolders(this);
        String musicPathNew = SubscriptionChecker.getTracksFolder(true);


        // Only cached tracks with a non-empty stored path are moved. The row is updated only when
        // moveFile returns a non-empty path.
        List<MediaItem> tracks = AudioCacheManager.getCachedTracks(this);
        for(int i = 0; i < tracks.size(); i++) {
            String path = AudioCacheManager.getTrackFilePath(this,""+tracks.get(i).getId());
            if(!TextUtils.isEmpty(path)) {
                String newPath = moveFile(path,musicPathNew);
                if(!TextUtils.isEmpty(newPath)){
                    AudioCacheManager.updateTrackPath(this,""+tracks.get(i).getId(),newPath,null,null);
                }
            }
        }
    }

    /**
     * Moves the cached video files to the current videos folder and updates their paths.
     */
    private void moveVideoFiles() {

        SubscriptionChecker.initFolders(this);
        // Videos go to the videos folder and follow the same rules as tracks.
        String musicPathNew =SubscriptionChecker.getVideosFolder(true);


        List<MediaItem> tracks = AudioCacheManager.getCachedVideos(this);
        for(int i = 0; i < tracks.size(); i++) {
            String path = AudioCacheManager.getVideoLocalPath(this,""+tracks.get(i).getId());
            if(!TextUtils.isEmpty(path)) {
                String newPath = moveFile(path,musicPathNew);
                if(!TextUtils.isEmpty(newPath)){
                    AudioCacheManager.updateVideoPath(this,""+tracks.get(i).getId(),newPath,null,null);
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Audio runs before video, and each pass initialises the folders again.
        moveAudioFiles();
        moveVideoFiles();
    }

    //Moves the file into the given directory and returns its new path.
    private String moveFile(String fromPath, String toDirectory){
        // Keeps the file name under the new directory. For example, "/a/audio_5.cache" moved to
        // "/x" gives "/x/audio_5.cache". On an exception it returns fromPath.
        String returnPath = null;
        try {
            File oldFile = new File(fromPath);
            File newFile = new File(toDirectory, oldFile.getName());
            if (oldFile.renameTo(newFile)) {
                returnPath = newFile.getAbsolutePath();
            } else {
                returnPath = fromPath;
            }

        } catch (Exception e) {
            e.printStackTrace();
            returnPath = fromPath;
        }
        return returnPath;
    }
}
