package com.ixtania.myplay.activity.player;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.ixtania.myplay.activity.util.AppLogger;

import java.io.IOException;

/**
 * Listens to the loads of the player's media sources and logs the failed ones; keeps the track
 * selector the player was built with.
 */
class TrackSelectionHelper implements MediaSourceEventListener {

    final MappingTrackSelector trackSelector;

    TrackSelectionHelper(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                            MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        AppLogger.log("MusicPlayer", "Load error " + loadEventInfo.uri + ": " + error);
    }
}
