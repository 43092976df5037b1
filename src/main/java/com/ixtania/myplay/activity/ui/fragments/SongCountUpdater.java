/*
 * Writes a song summary into a label; for example, songCount 12 and offlineCount 5 give "12 Songs
 * - 5 Offline". The counts are fixed when the runnable is built, so later changes are not shown,
 * and errors are logged.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.widget.TextView;

import com.ixtania.myplay.activity.util.AppLogger;

class SongCountUpdater implements Runnable {
    final DownloadsAlbumsFragment2.DownloadsAdapter adapter;
    final TextView label;
    final int songCount;
    final int offlineCount;

    SongCountUpdater(DownloadsAlbumsFragment2.DownloadsAdapter adapter, TextView label, int songCount, int offlineCount) {
        this.adapter = adapter;
        this.label = label;
        this.songCount = songCount;
        this.offlineCount = offlineCount;
    }

    @Override
    public void run() {
        try {
            label.setText(songCount + " Songs - " + offlineCount + " Offline");
        } catch (Exception error) {
            AppLogger.logException(error);
        }
    }
}
