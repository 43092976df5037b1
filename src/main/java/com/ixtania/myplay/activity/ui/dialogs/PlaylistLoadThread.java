/*
 * Reads the stored playlists off the main thread and replaces the create-playlist dialog's name
 * list; if an error occurs, the dialog keeps its empty list.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.util.AppLogger;

class PlaylistLoadThread extends Thread {
    final CreatePlaylistDialog dialog;

    PlaylistLoadThread(CreatePlaylistDialog dialog) {
        this.dialog = dialog;
    }

    public void run(){
        try {
            // No Runnable was given to this thread, so Thread.run does nothing here.
            super.run();
            dialog.existingPlaylists = AudioCacheManager.getPlaylists(dialog.context, null);
        } catch(Exception e){
            AppLogger.logException(e);
        }
    }
}
