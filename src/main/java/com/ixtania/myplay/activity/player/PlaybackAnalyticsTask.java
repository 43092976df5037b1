/*
 * Sends a play event for the media item, and for music-type play modes or a music track also sends
 * a stream-start event with the item's lowercased media type and id. Failures, including a null
 * item or track, are logged rather than thrown.
 */
package com.ixtania.myplay.activity.player;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.AnalyticsTracker2;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class PlaybackAnalyticsTask implements Runnable {
    final PlayerService service;
    final MediaItem item;
    final Track track;

    PlaybackAnalyticsTask(PlayerService service, MediaItem item, Track track) {
        this.service = service;
        this.item = item;
        this.track = track;
    }

    @Override
    public void run() {
        try {
            AnalyticsTracker2.trackPlayEvent(service, ""+item.getId());
            // Any one of the three play modes is enough; track.isMusicTrack() is consulted only
            // when none of them matches.
            if(service.getPlayMode() == PlaybackMode.MUSIC
                    || service.getPlayMode() == PlaybackMode.DISCOVERY_MUSIC
                    || service.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO
                    || track.isMusicTrack()) {
                CommonAnalytics.trackStreamStart(service, item.getMediaType().toString().toLowerCase(), ""+item.getId());
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
