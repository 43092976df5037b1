/*
 * Dialog click handler used from the player bar to delete one downloaded track. It removes the
 * file and the cache entry, broadcasts the new cache state and tells the user. When the player is
 * active, it also drops the track from the player bar's list. Every step after the cache deletion
 * runs only when that deletion returns true.
 */
package com.ixtania.myplay.activity.data.audiocaching;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

final class DeleteTrackFromPlayerListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final long  trackId;
    final PlayerBarFragment playerBar;

    DeleteTrackFromPlayerListener(Activity activity, long trackId,PlayerBarFragment playerBar){
        this.activity = activity;
        this.trackId = trackId;
        this.playerBar = playerBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null or empty path skips only the file removal; deleteTrack still runs.
        String path = AudioCacheManager.getTrackFilePath(activity,"" + trackId);
        if (path != null && path.length() > 0) {
            File f = new File(path);
            if (f.exists())
                f.delete();
        }
        boolean isDeleted = AudioCacheManager.deleteTrack(activity,""+trackId);

        AppLogger.log(trackId + " ::::::delete:::::: " + isDeleted);
        if(isDeleted) {

            DownloaderService.broadcastCacheState(activity, "" + trackId, "0", "0", "com.ixtania.myplay.activity.intent.action.track_cached");

            String message = activity.getResources().getString(R.string.message_track_deleted);
            AppUtils.announceMessage(activity, message);
            AppUtils.makeToast(activity, message, Toast.LENGTH_SHORT).show();

            //Remove the deleted track from the player's playlist.
            if (AppPreferences.getInstance(activity).isPlayerActive()) {
                // The id is wrapped in a one-element list because removeTracksByIds takes a list
                // of ids. playerBar is used only in this branch, so it is touched only while the
                // player is active.
                ArrayList<Long> playlist = new ArrayList<Long>();
                playlist.add(trackId);
                ArrayList<Long> ids = playlist;
                playerBar.removeTracksByIds(ids);
            }

        }
    }
}
