/*
 * Dialog click handler that deletes one downloaded music track or video by id. It removes the file
 * on disk first and then the cache entry. Only when removing the entry reports success does it
 * broadcast the change and tell the user. The content type picks which set of cache calls and
 * which broadcast is used, and any other type does nothing.
 */
package com.ixtania.myplay.activity.data.audiocaching;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.io.File;

final class DeleteContentListener implements DialogInterface.OnClickListener{
    final MediaContentType contentType;
    final Activity activity;
    final long trackId;

    DeleteContentListener(MediaContentType contentType, Activity activity, long trackId){
        this.contentType = contentType;
        this.activity = activity;
        this.trackId = trackId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean isDeleted = false;
        if(contentType == MediaContentType.MUSIC) {
            // The id is passed as a string because the cache calls take string ids. A null or
            // empty path skips only the file removal; the cache entry is still deleted.
            String path = AudioCacheManager.getTrackFilePath(activity, ""+trackId);
            if (path != null && path.length() > 0) {
                File f = new File(path);
                if (f.exists())
                    f.delete();
            }
            // Only the return value of deleteTrack decides whether the broadcast and the message
            // follow; the result of the file deletion above does not.
            isDeleted = AudioCacheManager.deleteTrack(activity,""+trackId);

            AppLogger.log(trackId + " ::::::delete:::::: " + isDeleted);

            if (isDeleted) {
                MediaTrackDetails trackDetails = SubscriptionChecker.getTrackDetails(trackId);
                Track tmpTrack = new Track("");
                tmpTrack.details = trackDetails;

                // Listeners learn of the change through the track_cached action, sent with the
                // application context rather than the activity.
                DownloaderService.broadcastCacheState(IxtaniaApplication.getContext(), "" + trackId, "0", "0", "com.ixtania.myplay.activity.intent.action.track_cached");
                String message = activity.getResources().getString(R.string.message_track_deleted);
                // The same message is both announced and shown as a short toast.
                AppUtils.announceMessage(activity, message);
                AppUtils.makeToast(activity, message, Toast.LENGTH_SHORT).show();
            }
        }else if(contentType == MediaContentType.VIDEO){

            // Videos use the video path lookup and deleteVideo instead of the track calls, but
            // keep the same order: file first, then cache entry.
            String path = AudioCacheManager.getVideoLocalPath(activity, ""+trackId);
            if (path != null && path.length() > 0) {
                File f = new File(path);
                if (f.exists())
                    f.delete();
            }
            isDeleted = AudioCacheManager.deleteVideo(activity,""+trackId);

            AppLogger.log(trackId + " ::::::delete:::::: " + isDeleted);

            if (isDeleted) {
                MediaTrackDetails trackDetails = SubscriptionChecker.getVideoTrackDetails(trackId);
                Track tmpTrack = new Track("");
                tmpTrack.details = trackDetails;

                // Unlike the music branch, the video update is a plain broadcast with no extras,
                // sent from the activity.
                Intent intentUpdate = new Intent("com.ixtania.myplay.activity.intent.action.video_track_cached");
                AppLogger.info("Update Cache State", " SENDING BROADCAST VIDEO_TRACK_CACHED");
                activity.sendBroadcast(intentUpdate);

                String message = activity.getResources().getString(R.string.message_track_deleted);
                AppUtils.announceMessage(activity, message);
                AppUtils.makeToast(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
