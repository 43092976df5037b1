/*
 * Dialog click handler that turns cellular downloading on in the app preferences and shows a
 * confirmation toast. It then resumes the download that was waiting on that choice. The fields set
 * in the constructor pick exactly one branch: a non-null track list wins, then a non-null
 * media-item list with its content id, and otherwise the single media item and track pair.
 */
package com.ixtania.myplay.activity.data.audiocaching;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;

import java.util.ArrayList;
import java.util.List;

final class CellularEnableListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final List tracks;
    final ArrayList mediaItems;
    final String contentId;
    final boolean isSingle;
    final MediaItem mediaItem;
    final Track track;

    CellularEnableListener(Activity activity, List tracks, ArrayList mediaItems, String contentId, boolean isSingle, MediaItem mediaItem, Track track){
        this.activity = activity;
        this.tracks  = tracks;
        this.mediaItems = mediaItems;
        this.contentId =contentId;
        this.isSingle = isSingle;
        this.mediaItem = mediaItem;
        this.track = track;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.getInstance(activity).setCellularDownloadEnabled(true);
        Toast.makeText(activity, activity.getResources().getString(R.string.cellular_turnned_on), Toast.LENGTH_SHORT).show();
        if(tracks != null){
            SubscriptionChecker.downloadTracks(activity,tracks);
        }else if(mediaItems != null){
            SubscriptionChecker.downloadMediaItems(activity,mediaItems,contentId);
        }else {
            // The single-pair download starts only when isSingle is false. With isSingle true and
            // both lists null, the click only saves the preference and shows the toast.
            if(!isSingle)
                SubscriptionChecker.downloadTrack(activity, mediaItem, track);
        }
    }
}
