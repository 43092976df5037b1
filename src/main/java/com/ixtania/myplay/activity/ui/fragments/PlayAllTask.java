package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.ActionParam;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Runnable that logs the video action and requests the video for the current media item.
 */
class PlayAllTask implements Runnable {

    final MediaDetailsFragment fragment;

    PlayAllTask(MediaDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // The flag is set before anything else, even when no video turns out to be available.
            HomeActivity.isActivityStarted = true;
            Map<String, String> analytics = new HashMap<>();
            analytics.put(AnalyticsParam.SourceSection.toString(), fragment.sourceSection);
            analytics.put(ActionParam.ActionTaken.toString(), ActionParam.Videos.toString());
            AnalyticsTracker.logEvent(fragment.eventName, analytics);
            // && binds tighter than ||, so this reads as a track with video or an album with
            // video.
            if (fragment.trackDetails != null && fragment.trackDetails.hasVideo() ||
                    (fragment.mediaDetails != null && fragment.mediaDetails.hasVideo())) {
                // Albums, playlists and tracks open the video of the item in the video player.
                // Other types do nothing.
                if (fragment.mediaItem.getMediaType() == MediaType.ALBUM || fragment.mediaItem.getMediaType() == MediaType.PLAYLIST) {
                    fragment.openVideoItem();
                } else if (fragment.mediaItem.getMediaType() == MediaType.TRACK) {
                    fragment.openVideoItem();
                }
            }
        } catch (Exception ex) {
            // Any exception is printed and the task ends.
            ex.printStackTrace();
        }
    }
}
