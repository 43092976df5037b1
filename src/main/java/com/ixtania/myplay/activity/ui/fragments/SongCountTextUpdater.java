/*
 * Sets a downloads row's count label on the thread that runs it. For example, 12 songs with 3
 * offline gives "12 Songs - 3 Offline". Exceptions from the TextView are logged.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.widget.TextView;

import com.ixtania.myplay.activity.util.AppLogger;

class SongCountTextUpdater implements Runnable {

    final DownloadsAlbumsFragment.DownloadsAdapter owner;
    final TextView textView;
    final int songCount;
    final int offlineCount;

    SongCountTextUpdater(DownloadsAlbumsFragment.DownloadsAdapter owner, TextView textView, int songCount, int offlineCount) {
        this.owner = owner;
        this.textView = textView;
        this.songCount = songCount;
        this.offlineCount = offlineCount;
    }

    @Override
    public void run() {
        try {
            textView.setText(songCount + " Songs - " + offlineCount + " Offline");
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
