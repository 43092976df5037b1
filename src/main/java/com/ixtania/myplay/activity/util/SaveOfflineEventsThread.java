/*
 * Background thread that logs one TappedonSaveOffline analytics event per track. Each event
 * carries the given source, the Song content type, the user's status and a title_id label.
 */
package com.ixtania.myplay.activity.util;

import android.content.Context;

import com.ixtania.myplay.activity.data.dao.ixtania.Track;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thread that logs a save-offline analytics event for each track of a specific source
 */
final class SaveOfflineEventsThread extends Thread {

    final Context context;
    final String source;
    final List tracks;

    SaveOfflineEventsThread(Context context, List tracks, String source) {
        super();
        this.context = context;
        this.tracks = tracks;
        this.source = source;

    }


    @Override
    public void run() {
        super.run();

        AppLogger.log(" :::::::::::: saveAllOfflineFlurryEvent :::::::::::: Start");

        // The user status is read once and shared by every event in the batch.
        String userStatus = AppUtils.getUserStatus(context);
        // Each element must be a Track or the cast throws. The list is read on this thread, so
        // callers should not change it while the thread runs.
        for (Track txtrack : (List<Track>) tracks) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(ContextMenuSection.Source.toString(), source);
            params.put(ContextMenuSection.ContentType.toString(), ContextMenuSection.Song.toString());
            params.put(ContextMenuSection.UserStatus.toString(), userStatus);
            // A track titled "Intro" with id 42 gives "Intro_42".
            params.put(ContextMenuSection.Title_contentID.toString(), txtrack.getTitle() + "_"
                    + txtrack.getId());
            AnalyticsTracker.logEvent(ContextMenuSection.TappedonSaveOffline.toString(), params);

        }


        AppLogger.log(" :::::::::::: saveAllOfflineFlurryEvent :::::::::::: End");
    }
}
