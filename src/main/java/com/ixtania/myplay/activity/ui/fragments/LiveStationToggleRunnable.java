/*
 * Each run alternates the live-radio info shown by the full player between the current station
 * details and the next entry, and flips deferLiveStation. It then schedules dismissTask 10000 ms
 * later. When the service is missing or not in live-station mode, any pending dismissTask is
 * cancelled instead.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.LiveStationDetails;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.util.AppLogger;

class LiveStationToggleRunnable implements Runnable {
    final FullMusicPlayerFragment fragment;

    LiveStationToggleRunnable(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.playerService != null && fragment.playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO) {
                // True means current details were shown last, so this run shows the next entry.
                if(fragment.deferLiveStation) {
                    try {
                        fragment.deferLiveStation = false;
                        fragment.isLiveInfoRequested = false;
                        // The next entry of liveStation is preferred; when liveStation or its next
                        // entry is null, the next entry of liveStationDetails is used, and if that
                        // is null too nothing is shown.
                        if (fragment.liveStation == null || fragment.liveStation.getNext() == null) {
                            LiveStationDetails details = fragment.liveStationDetails.getNext();
                            if (details != null)
                                fragment.updateLiveStationInfo(details, false);
                        } else {
                            fragment.updateLiveStationInfo(fragment.liveStation.getNext(), false);
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                } else {
                    try {
                        fragment.deferLiveStation = true;
                        // Current details are passed with true, while next entries are always
                        // passed with false.
                        fragment.updateLiveStationInfo(fragment.liveStationDetails, true);
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }

                // 10000 ms is 10 seconds; the dismiss task fires that long after the latest
                // toggle.
                fragment.handler2.postDelayed(fragment.dismissTask, 10000);
            } else {
                // This cancels the pending dismiss so it cannot fire after playback leaves
                // live-station mode.
                fragment.handler2.removeCallbacks(fragment.dismissTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
